package base.ui.list;

/**
 * A list row model that names the view type it is drawn with; the list adapters pick the
 * registered view holder class by this number.
 */
public interface ViewItem {
    int getViewType();
}
