package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The rows of an ArtistGenreAdapter and its selection, kept in the owner's ViewModelStore so they
 * outlive a rebuilt view. selected is null outside selection mode; in it, the picked rows by id.
 */
public class ScreenViewModel extends ViewModel {
    public ArrayList items = new ArrayList();
    public LinkedHashMap selected;
}
