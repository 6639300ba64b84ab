/*
 * Handles the clickable entries of the mine page for a MainMineViewController, with mode choosing
 * the action; each branch records the click first. Modes 0 to 2 open the friend list at tabs 2, 1
 * and 0 and hide the matching new-count badge. Mode 3 opens the privilege page from the loaded
 * user data or requests that data. Mode 4 shows the check-in dialog, and mode 5 toggles the
 * sign-in reminder. Mode 6 opens PriroLioActivity, and mode 7 opens the user's family or the main
 * page's family tab. When the controller's data getters return null, modes 4 and 7 do nothing. Any
 * other mode throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.font.ApiUrls;
import checkin.dialog.CheckInDialogFragment;
import app.mine.controller.CloseReminderAction;
import app.mine.controller.MainMineViewController;
import app.mine.controller.ReminderSwitchListener;
import app.base.sheet.BaseDialogFragment;
import app.media.SignInRequester;
import app.track.ClickTracker;

import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.R;
import com.obvovik.lanling.event.mine.MineSignInDataEvent;
import com.obvovik.lanling.event.myprivilege.data.bean.MemberShipBean;
import com.obvovik.lanling.event.user.UserMineEvent;
import com.obvovik.lanling.feature.prirolio.PriroLioActivity;
import com.obvovik.lanling.feature.myprivilege.MyPrivilegeActivity;
import com.obvovik.lanling.feature.permission.Permission;
import com.obvovik.lanling.feature.permission.Task;
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog;
import com.obvovik.lanling.router.Router;
import com.obvovik.lanling.util.OpenSignInAction;
import com.obvovik.lanling.util.OpenSignInPermissionDenied;
import com.obvovik.lanling.util.OpenSignInPermissionDeniedWithMessage;

import kotlin.jvm.internal.Intrinsics;

public final class MineClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Every branch casts this to MainMineViewController; its fragment supplies the activity, the
     * views and the parent fragment manager.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ClickTracker.track(view);
                Router companion = Router.instance;
                // Tab index 2 pairs with the fans badge, 1 with the follow badge and 0 with the
                // friends badge. The activity is passed even when getActivity returns null.
                Router.getInstance().openFriendListAt(((MainMineViewController) target).getFragment().getActivity(), 2);
                // requireView throws when the fragment has no view, so the badge lookup assumes
                // the page is on screen.
                TextView textView = (TextView) ((MainMineViewController) target).getFragment().requireView().findViewById(R.id.tvNewFansNum);
                Intrinsics.checkNotNullExpressionValue(textView, "fragment.tvNewFansNum");
                // The badge stays hidden until something else sets it visible again.
                textView.setVisibility(View.GONE);
                return;
            case 1:
                ClickTracker.track(view);
                Router companion2 = Router.instance;
                // Same pattern as mode 0, with tab 1 and the follow-count badge.
                Router.getInstance().openFriendListAt(((MainMineViewController) target).getFragment().getActivity(), 1);
                TextView textView2 = (TextView) ((MainMineViewController) target).getFragment().requireView().findViewById(R.id.tvNewFollowNum);
                Intrinsics.checkNotNullExpressionValue(textView2, "fragment.tvNewFollowNum");
                textView2.setVisibility(View.GONE);
                return;
            case 2:
                ClickTracker.track(view);
                Router companion3 = Router.instance;
                // Same pattern as mode 0, with tab 0 and the friend-count badge.
                Router.getInstance().openFriendListAt(((MainMineViewController) target).getFragment().getActivity(), 0);
                TextView textView3 = (TextView) ((MainMineViewController) target).getFragment().requireView().findViewById(R.id.tvNewFriendNum);
                Intrinsics.checkNotNullExpressionValue(textView3, "fragment.tvNewFriendNum");
                textView3.setVisibility(View.GONE);
                return;
            case 3:
                ClickTracker.track(view);
                MainMineViewController mainMineViewController = (MainMineViewController) target;
                if (!(mainMineViewController.getUserMineEvent() != null)) {
                    // No user data loaded yet: request it instead of opening the privilege page
                    Object obj = mainMineViewController.getLock();
                    Intrinsics.checkNotNullParameter(obj, "requestTag");
                    // The request is tagged with the controller's lock, and its result is not used
                    // in this click. The privilege page only opens on a later click, once
                    // getUserMineEvent returns data.
                    JsonEventRequest request = new JsonEventRequest<>(obj, UserMineEvent.class);
                    request.getRequestData().setRequestUrl(ApiUrls.userMineUrl);
                    request.enqueue();
                    return;
                }
                Context activity = mainMineViewController.getFragment().getActivity();
                // A null activity, as when the fragment is detached, drops the click without a
                // request or navigation.
                if (activity != null) {
                    Router companion4 = Router.instance;
                    Router router = Router.getInstance();
                    Intrinsics.checkNotNullExpressionValue(activity, "it1");
                    UserMineEvent userMineEvent = ((MainMineViewController) target).getUserMineEvent();
                    // The event is read a second time here; checkNotNull throws only if it became
                    // null since the check above.
                    Intrinsics.checkNotNull(userMineEvent);
                    MemberShipBean membership = userMineEvent.getMembership();
                    // A null Router instance throws here, after the membership has already been
                    // read.
                    if (router == null) {
                        throw null;
                    }
                    Intrinsics.checkNotNullParameter(activity, "context");
                    Intrinsics.checkNotNullParameter(membership, "memberShip");
                    Intent intent = new Intent(activity, MyPrivilegeActivity.class);
                    // The membership reaches MyPrivilegeActivity as the privilege_user_data extra;
                    // the Router is checked but not used to start it.
                    intent.putExtra("privilege_user_data", membership);
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 4:
                ClickTracker.track(view);
                MineSignInDataEvent mineSignInDataEvent = ((MainMineViewController) target).getSignInDataEvent();
                if (mineSignInDataEvent != null) {
                    CheckInDialogFragment.Companion checkInInstance = CheckInDialogFragment.Companion;
                    // The dialog receives the check-in popup info and the source label mine, and
                    // is shown on the parent fragment manager under the tag CheckInDialogFragment.
                    BaseDialogFragment dialogFragment = checkInInstance.newInstance(mineSignInDataEvent.getCheckInPopupInfo(), "mine");
                    FragmentManager parentFragmentManager = ((MainMineViewController) target).getFragment().getParentFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "fragment.parentFragmentManager");
                    dialogFragment.show(parentFragmentManager, "CheckInDialogFragment");
                    return;
                }
                return;
            case 5:
                ClickTracker.track(view);
                SwitchCompat switchCompat = (SwitchCompat) ((MainMineViewController) target).getFragment().requireView().findViewById(R.id.cbRemind);
                Intrinsics.checkNotNullExpressionValue(switchCompat, "fragment.cbRemind");
                // The branch follows the switch's checked state at the moment the click is
                // handled.
                if (switchCompat.isChecked()) {
                    // Turning the reminder on needs calendar permissions
                    MainMineViewController mainMineViewController2 = (MainMineViewController) target;
                    FragmentActivity activity2 = mainMineViewController2.getFragment().getActivity();
                    ReminderSwitchListener reminderSwitchListener = new ReminderSwitchListener(mainMineViewController2);
                    Intrinsics.checkNotNullParameter(reminderSwitchListener, "listener");
                    // A null activity skips the permission request and leaves
                    // SignInRequester.callback as it was.
                    if (activity2 != null) {
                        // The listener goes into the static SignInRequester.callback before the
                        // request starts, replacing any earlier one.
                        SignInRequester.callback = reminderSwitchListener;
                        Task permissionTask = new Task(activity2, Permission.Companion.getDefaultCalendar());
                        // Both calendar permissions are requested together. A grant runs
                        // OpenSignInAction, and a plain denial and a do-not-ask-again denial go to
                        // separate handlers.
                        permissionTask.addPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
                        permissionTask.onGranted(new OpenSignInAction(activity2));
                        permissionTask.onDenied(OpenSignInPermissionDenied.INSTANCE);
                        permissionTask.onHoldDoNotAskAgain(OpenSignInPermissionDeniedWithMessage.INSTANCE);
                        permissionTask.request();
                        return;
                    }
                    return;
                }
                // Turning the reminder off asks for confirmation first
                MainMineViewController mainMineViewController3 = (MainMineViewController) target;
                // A null target throws here, before any dialog is built.
                if (mainMineViewController3 == null) {
                    throw null;
                }
                LanLingNormalDialog.Companion builder = LanLingNormalDialog.Companion;
                FragmentManager fragmentManager = mainMineViewController3.getFragment().getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "fragment.parentFragmentManager");
                // The message and the two button labels are passed inline. CloseReminderAction
                // receives the controller and acts as the dialog's callback, with centred gravity.
                builder.show(fragmentManager, "", "关闭提醒后可能会错过签到 是否确定要关闭", "确认", "取消", new CloseReminderAction(mainMineViewController3), android.view.Gravity.CENTER, true);
                return;
            case 6:
                ClickTracker.track(view);
                Context activity3 = ((MainMineViewController) target).getFragment().getActivity();
                if (activity3 != null) {
                    Router companion5 = Router.instance;
                    Router router2 = Router.getInstance();
                    Intrinsics.checkNotNullExpressionValue(activity3, "it1");
                    if (router2 == null) {
                        throw null;
                    }
                    Intrinsics.checkNotNullParameter(activity3, "context");
                    // Starts PriroLioActivity with no extras; the Router instance is only checked
                    // for null and not otherwise used.
                    activity3.startActivity(new Intent(activity3, PriroLioActivity.class));
                    return;
                }
                return;
            case 7:
                ClickTracker.track(view);
                UserMineEvent userMineEvent2 = ((MainMineViewController) target).getUserMineEvent();
                if (userMineEvent2 != null) {
                    // With a family, the family is opened by its chat id and family id with the
                    // source my-family.
                    if (userMineEvent2.getHasFamily()) {
                        Router companion6 = Router.instance;
                        Router router3 = Router.getInstance();
                        String familyChatId = userMineEvent2.getFamilyChatId();
                        // Both ids are checked for null before the family is opened, so a family
                        // flag without ids throws.
                        Intrinsics.checkNotNullExpressionValue(familyChatId, "it.familyChatId");
                        String familyId = userMineEvent2.getFamilyId();
                        Intrinsics.checkNotNullExpressionValue(familyId, "it.familyId");
                        router3.openFamily(familyChatId, familyId, "my-family");
                    } else {
                        // No family yet: open the main page's family tab
                        Router companion7 = Router.instance;
                        Router router4 = Router.getInstance();
                        Context context = ((MainMineViewController) target).getFragment().getContext();
                        // The intent is built before the context is checked; it is only started
                        // when the fragment has a context.
                        Intent intent2 = router4.createMainIntent(context, 2);
                        // Main index 2 and sub_index 0 together pick where the main page opens.
                        intent2.putExtra("sub_index", 0);
                        if (context != null) {
                            context.startActivity(intent2);
                        }
                    }
                }
                return;
            default:
                throw null;
        }
    }

    public MineClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
