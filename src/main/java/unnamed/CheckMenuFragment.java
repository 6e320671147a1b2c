/*
 * Shows a selection menu in the R.id.content_menu container with a "selected / total" counter, a
 * select-all button and five action buttons. The static show() either refreshes the counter of a
 * menu that is already present or adds a new one, passing type, count and total as arguments.
 * onViewCreated reads those values, or the saved state in their place, and then calls
 * updateCounter. updateCounter enables the five buttons only while at least one item is selected.
 * performMenuAction maps button numbers 1 to 5 to action strings, which performAction forwards to
 * the hosting MyActivity.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MyActivity;
import com.cytatia.mediaplayer.music.customview.IconView;

public class CheckMenuFragment extends Fragment {
    /**
     * Current selected count, kept in step with the counter text by updateCounter and saved across
     * recreation.
     */
    public int number;
    public TextView selectedText;
    /**
     * show() never puts this key into the arguments, so a newly shown menu starts false; only
     * saved state can restore true.
     */
    public boolean selectedAll;
    public IconView selectAllButton;
    public View playButton;
    public View playShuffleButton;
    public View addButton;
    public View deleteButton;
    public View shareButton;

    private static final String KEY_SELECTED_ALL = "key_selected_all";
    /**
     * Total item count, shown after the slash in the counter.
     */
    public int size;
    /** 1 on the playlist screen, where the fourth button removes songs from the list instead of deleting them. */
    public int type;

    /**
     * Does nothing when no menu fragment sits in the container.
     */
    public static void removeMenu(final MyActivity myActivity) {
        FragmentManager fragmentManager = myActivity.getSupportFragmentManager();
        CheckMenuFragment menuFragment = (CheckMenuFragment) fragmentManager.findFragmentById(R.id.content_menu);
        if (menuFragment != null){
            myActivity.getSupportFragmentManager().beginTransaction().remove(menuFragment).commit();
        }
    }

    /**
     * Returns without effect once state is saved, because a commit at that point would throw. When
     * a menu already exists, only its counter changes and the type argument is ignored.
     */
    public static void show(final MyActivity myActivity, int totalSelected, int size, int type) {
        FragmentManager fragmentManager = myActivity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }

        CheckMenuFragment menuFragment = (CheckMenuFragment) fragmentManager.findFragmentById(R.id.content_menu);
        if (menuFragment != null) {
            menuFragment.updateCounter(totalSelected, size);
        } else if(!myActivity.isDestroyed()){
            Fragment newFragment = new CheckMenuFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            args.putInt("number", totalSelected);
            args.putInt("size", size);
            newFragment.setArguments(args);
            // Enter and exit use the menu animations; the zero pop animations mean none on
            // back-stack pops.
            myActivity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_show_menu, R.anim.anim_closed_menu, 0, 0)
                    .add(R.id.content_menu, newFragment, "fragment_Menu")
                    .commit();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the fragment manager attaches the view to the container itself.
        return inflater.inflate(R.layout.fragment_check_menu, container, false);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments, so onViewCreated can read either bundle with one
        // code path.
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putInt("number", number);
        outState.putInt("size", size);
        outState.putBoolean(KEY_SELECTED_ALL, selectedAll);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        int primaryColor = ThemeColors.getInstance(getActivity()).getTextColor();
        playButton = view.findViewById(R.id.item_1);
        playShuffleButton = view.findViewById(R.id.item_2);
        addButton = view.findViewById(R.id.item_3);
        deleteButton = view.findViewById(R.id.item_4);
        shareButton = view.findViewById(R.id.item_5);

        selectAllButton = view.findViewById(R.id.button_selected_all);
        // Gives the select-all button index 0, outside the 1 to 5 range that updateCounter assigns
        // to the action buttons.
        selectAllButton.setOnClickListener(new SelectionClickListener(this, 0));
        selectedText = view.findViewById(R.id.textViewSelected);
        selectedText.setTextColor(primaryColor);

        // Saved state takes priority, so a recreated menu restores its last counter rather than
        // its first.
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;

        // Starts at 0, so a missing bundle leaves the field at the default type.
        int type = 0;
        if (arguments != null) {
            // Without the key, the count defaults to 1 and the total defaults to 0.
            number = arguments.getInt("number", 1);
            size = arguments.getInt("size");
            type = arguments.getInt("type", 0);
            selectedAll = arguments.getBoolean(KEY_SELECTED_ALL, false);
        }
        this.type = type;

        if (selectedAll) {
            selectAllButton.setImageResource(R.drawable.ic_selected);
        } else {
            selectAllButton.setImageResource(R.drawable.ic_unselected);
        }

        Resources res = getResources();

        TooltipCompat.setTooltipText(playButton, res.getString(R.string.play));
        TooltipCompat.setTooltipText(playShuffleButton, res.getString(R.string.play_shuffle));
        TooltipCompat.setTooltipText(addButton, res.getString(R.string.add));
        TooltipCompat.setTooltipText(deleteButton, res.getString(R.string.delete));
        TooltipCompat.setTooltipText(shareButton, res.getString(R.string.share));

        // type 1 shows a remove icon in place of the delete icon
        if (type == 1) {
            IconView iconView = view.findViewById(R.id.icon_view_4);
            iconView.setImageResource(R.drawable.ic_menu_remove);
        }

        // Runs after all views are bound; before then selectedText is null and updateCounter does
        // nothing.
        updateCounter(number, size);
    }

    /**
     * An action is silently dropped when the fragment is detached, because getActivity() is then
     * null, or when the host is not a MyActivity.
     */
    public final void performAction(String action) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MyActivity) {
            ((MyActivity) activity).onActionReceived(action);
        }
    }

    /**
     * Index 4 sends the delete action for every type. Any index other than 1 to 5 does nothing.
     */
    public final void performMenuAction(int index) {
        switch (index) {
            case 5:
                performAction("action_menu_share");
                break;
            case 4:
                performAction("action_menu_delete");
                break;
            case 3:
                performAction("action_menu_add");
                break;
            case 2:
                performAction("action_menu_play_random");
                break;
            case 1:
                performAction("action_menu_play");
                break;
        }
    }

    /**
     * When the view does not yet exist, the new values are not stored either. For example, (2, 10)
     * gives full opacity with live buttons, while (0, 10) dims everything to half and clears the
     * listeners.
     */
    public final void updateCounter(int number, int size) {
        if (selectedText == null) return;
        this.number = number;
        this.size = size;
        String content = MediaActions.formatNumber(this.number) + " / " + MediaActions.formatNumber(size);
        selectedText.setText(content);
        if (this.number > 0) {
            selectedText.setAlpha(1);
            // Builds fresh listeners on each call, replacing the earlier ones.
            playButton.setOnClickListener(new SelectionClickListener(this, 1));
            playButton.setAlpha(1);
            playShuffleButton.setOnClickListener(new SelectionClickListener(this, 2));
            playShuffleButton.setAlpha(1);
            addButton.setOnClickListener(new SelectionClickListener(this, 3));
            addButton.setAlpha(1);
            deleteButton.setOnClickListener(new SelectionClickListener(this, 4));
            deleteButton.setAlpha(1);
            shareButton.setOnClickListener(new SelectionClickListener(this, 5));
            shareButton.setAlpha(1);
        } else {
            selectedText.setAlpha(.5f);
            playButton.setOnClickListener(null);
            playButton.setAlpha(.5f);
            playShuffleButton.setOnClickListener(null);
            playShuffleButton.setAlpha(.5f);
            addButton.setOnClickListener(null);
            addButton.setAlpha(.5f);
            deleteButton.setOnClickListener(null);
            deleteButton.setAlpha(.5f);
            shareButton.setOnClickListener(null);
            shareButton.setAlpha(.5f);
        }
    }
}
