package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The rows of a SongAdapter and its selection, kept in the owning screen's ViewModelStore so
 * both survive the screen being rebuilt. selected is null outside selection mode; in it, the
 * picked songs by id, in the order they were picked.
 */
public final class SongDataHolder extends ViewModel {
    public ArrayList items = new ArrayList();
    public LinkedHashMap selected;
}
