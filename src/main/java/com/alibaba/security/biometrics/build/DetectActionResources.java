/*
 * Maps a face-detection action type to its on-screen guidance: a localized instruction string from
 * the view's resources, or the drawable id of a guide animation. The text tells pitch up from
 * pitch down and left from right, while the icons put every pitch variant under one animation and
 * every yaw variant under another.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

public final class DetectActionResources {

    /**
     * 该动作需要完成的文本提示
     *
     * @param view 上下文View
     */
    public static String getActionText(View view, ABDetectType actionType) {
        // Stays empty for a null type and for any type without a case below, such as DONE or
        // POS_PITCH, so callers get blank text rather than an exception.
        String ret = "";
        if (actionType != null) {
            // Each motion action shares its text with its STILL counterpart: BLINK and BLINK_STILL
            // both show the blink instruction, and PITCH_STILL shows the raise-head text.
            switch (actionType){
                case BLINK:
                case BLINK_STILL:
                    ret = view.getResources().getString(R.string.face_detect_action_blink);
                    break;
                case MOUTH:
                case MOUTH_STILL:
                    ret =  view.getResources().getString(R.string.face_detect_action_mounth);
                    break;
                case POS_PITCH_UP:
                case PITCH_STILL:
                    ret = view.getResources().getString(R.string.face_detect_action_raise_head);
                    break;
                case POS_PITCH_DOWN:
                    ret = view.getResources().getString(R.string.face_detect_action_pitch_down_head);
                    break;
                case POS_YAW_RIGHT:
                    ret =  view.getResources().getString(R.string.face_detect_action_turn_right);
                    break;
                case POS_YAW_LEFT:
                    ret =  view.getResources().getString(R.string.face_detect_action_turn_left);
                    break;
                case POS_YAW:
                case YAW_STILL:
                    ret =  view.getResources().getString(R.string.face_detect_action_turn_right_or_left);
                    break;

            }
        }
        return ret;
    }


    public static int getActionIcon(ABDetectType actionType) {
        if (actionType != null) {
            switch (actionType){
                case BLINK:
                case BLINK_STILL:
                    return R.drawable.rp_face_guide_blink_anim;
                case MOUTH:
                case MOUTH_STILL:
                    return R.drawable.rp_face_guide_mouth_anim;
                case POS_PITCH_UP:
                case PITCH_STILL:
                case  POS_PITCH_DOWN:
                    return R.drawable.rp_face_guide_pitch_anim;
                case POS_YAW_RIGHT:
                case POS_YAW_LEFT:
                case POS_YAW:
                case YAW_STILL:
                    return R.drawable.rp_face_guide_yaw_anim;
            }
        }
        // Null and unmapped types, such as DONE, fall through to -1, which callers must check
        // before using it as a drawable id.
        return -1;
    }
}
