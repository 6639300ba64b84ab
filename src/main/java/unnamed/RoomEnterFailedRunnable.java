package unnamed;

import app.core.ToastHelper;

/**
 * Shows a toast saying the room can't be entered for now. The shared zeroInstance and oneInstance
 * run the same code and show the same message.
 */
public final class RoomEnterFailedRunnable implements Runnable {

    public static final RoomEnterFailedRunnable zeroInstance = new RoomEnterFailedRunnable(0);
    public static final RoomEnterFailedRunnable oneInstance = new RoomEnterFailedRunnable(1);

    /**
     * Only 0 and 1 are handled; any other value makes run() throw a NullPointerException.
     */
    public final int kind;

    public RoomEnterFailedRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true);
                break;
            }
            case 1: {
                ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true);
                break;
            }
            default:
                throw null;
        }
    }
}
