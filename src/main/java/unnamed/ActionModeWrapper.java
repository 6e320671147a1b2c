/*
 * Adapts an action mode onto an ActionBarContextView. Title, subtitle, custom view and
 * title-optional calls go to that view, while destroy and prepare go to the callback wrapper. The
 * public fields are assigned from outside, and most methods dereference contextView or callback,
 * so both must be set before use. A menu-mode change re-prepares the menu through invalidate and
 * then opens the view's overflow menu.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements MenuCallback {
    public boolean finished;

    public Context context;
    public ActionBarContextView contextView;
    public ActionModeCallbackWrapper callback;
    /**
     * Held weakly so the wrapper does not keep the view alive. Once the view is collected,
     * getCustomView returns null.
     */
    public WeakReference customViewRef;
    public MenuBuilder menu;

    @Override
    public final void finish() {
        // Only the first call delivers onDestroyActionMode; later calls return at once.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is built on each call, bound to the context view's context rather than
        // the stored one.
        return new CompatMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Requires callback.wrapped to be a CallbackAdapter, or the cast throws
        // ClassCastException.
        return ((CallbackAdapter) this.callback.wrapped).onActionItemClicked(this, menuItem);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.L;
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // A null view clears the reference instead of wrapping null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void setSubtitleResource(int resId) {
        // Resources are resolved through the stored context, not the view's.
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitleResource(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // The hint is kept in the base field as well as pushed to the view.
        this.titleOptionalHint = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // The menu is prepared first, so the overflow shows its updated items.
        invalidate();
        OverflowMenuPresenter presenter = this.contextView.w;
        if (presenter != null) {
            presenter.showOverflowMenu();
        }
    }
}
