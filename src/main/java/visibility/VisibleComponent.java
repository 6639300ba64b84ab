/*
 * Callbacks for a component becoming partly or totally invisible, visible again, and destroyed.
 */
package visibility;

public interface VisibleComponent {
    void onBecomesTotallyInvisible();

    void onBecomesPartiallyInvisible();

    void onBecomesVisible();

    void onBecomesVisibleFromTotallyInvisible();

    void onDestroy();
}
