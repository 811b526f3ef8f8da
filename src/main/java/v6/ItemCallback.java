package v6;

/**
 * Told when an item of the home grid is clicked.
 */
public interface ItemCallback {
    void onItemClick();
}
