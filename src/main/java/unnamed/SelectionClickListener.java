/*
 * One listener class serves six buttons of a selection menu, and the type given at construction
 * chooses the action. Type 0 toggles select-all and sends the matching action string with an icon
 * change. Types 1 to 3 send play, random play or add. Type 4 and every other type go to the
 * numbered menu action 4 or 5.
 */
package unnamed;

import android.view.View;

import com.cytatia.mediaplayer.music.R;

public final class SelectionClickListener implements View.OnClickListener
{
    public final int type;

    public final CheckMenuFragment fragment;

    public SelectionClickListener( CheckMenuFragment fragment, int type )
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View view )
    {
        int type = this.type;
        CheckMenuFragment fragment = this.fragment;

        switch( type )
        {
            case 0:
                // 1. Toggle Logic
                boolean newState = !fragment.selectedAll;
                // The stored flag is flipped first, and the new value decides which action string
                // is sent and which icon is shown.
                fragment.selectedAll = newState;

                // 2. Perform Action
                if( newState )
                {
                    fragment.performAction( "action_menu_selected_all" );
                    fragment.selectAllButton.setImageResource( R.drawable.ic_selected );
                }
                else
                {
                    fragment.selectAllButton.setImageResource( R.drawable.ic_unselected );
                    fragment.performAction( "action_menu_unselected_all" );
                }
                return;

            case 1:
                fragment.performAction( "action_menu_play" );
                return;

            case 2:
                fragment.performAction( "action_menu_play_random" );
                return;

            case 3:
                fragment.performAction( "action_menu_add" );
                return;

            case 4:
                fragment.performMenuAction( 4 );
                return;

            // Any type outside 0–4 maps to menu action 5.
            default:
                fragment.performMenuAction( 5 );
                return;
        }
    }
}
