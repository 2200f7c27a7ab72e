/*
 * Callback through which ActionMessageListener hands over the application's loaded site list.
 */
package app.listeners;

import java.util.ArrayList;

public interface WalletsCallback {

    void onWalletsLoaded(ArrayList walletEntries);

}
