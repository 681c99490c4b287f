// Small replacement for SwipeListView (47deg, repackaged as swipelistview): told when a row opens or closes and when a row is tapped.
package swipelistview;

/**
 * Fewer callbacks than the library's interface.
 */
public interface SwipeListViewListener {

    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onClickFrontView(int position);

    void onClickBackView(int position);
}
