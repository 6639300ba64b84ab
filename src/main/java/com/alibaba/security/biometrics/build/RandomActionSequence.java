/*
 * Builds a random liveness challenge of at most two actions, taking one code from firstCodes and
 * one from secondCodes and putting them in random order. randomActionCodes returns the codes, and
 * randomActionTypes maps them through actionTypeFromCode to ABDetectType values; both trim the
 * result to the requested count from the front.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class RandomActionSequence {

    /**
     * Codes 0 and 1, which actionTypeFromCode maps to BLINK and MOUTH.
     */
    public static int[] firstCodes  = new int[] { 0, 1 };

    /**
     * Codes 5 and 6, which actionTypeFromCode maps to POS_YAW and POS_PITCH_UP.
     */
    public static int[] secondCodes = new int[] { 5, 6 };

    /**
     * 随机获取动作类型值
     */
    public static int[] randomActionTypes(int randomActionCount) {

        ArrayList<Integer> actions = new ArrayList<Integer>();
        Random xRandom = new Random();
        int index1 = xRandom.nextInt(2);
        int first = firstCodes[index1];

        int index2 = xRandom.nextInt(2);
        int second = secondCodes[index2];

        actions.add(first);
        actions.add(second);
        // 随机决定顺序
        int order = xRandom.nextInt(2);
        // Every first code is smaller than every second code, so sorting keeps first then second
        // and reversing puts second first, giving each order half the time.
        switch (order) {
            case 0:
                Collections.sort(actions);
                break;
            case 1:
                Collections.reverse(actions);
                break;
        }

        // Removal is from the front: a count of 1 keeps only the later action, 0 keeps none, and a
        // count of 2 or more keeps both.
        while (actions.size() > randomActionCount && actions.size() > 0) {
            actions.remove(0);
        }

        // randomActionCount must not be negative; slots beyond the kept actions stay 0, so a count
        // of 3 gives two values and then 0.
        int[] actionTypes = new int[randomActionCount];
        for (Integer action : actions) {
            ABDetectType type =actionTypeFromCode(action);
            // indexOf finds the right slot because the current two code arrays share no value, so
            // the two kept codes are never equal.
            actionTypes[actions.indexOf(action)] = type.getValue();
        }
        return actionTypes;
    }

    /**
     * 随机获取动作编号
     */
    public static List<Integer> randomActionCodes(int randomActionCount) {

        ArrayList<Integer> actions = new ArrayList<Integer>();
        Random xRandom = new Random();
        int index1 = xRandom.nextInt(2);
        int first = firstCodes[index1];

        int index2 = xRandom.nextInt(2);
        int second = secondCodes[index2];

        actions.add(first);
        actions.add(second);
        // 随机决定顺序
        int order = xRandom.nextInt(2);
        switch (order) {
            case 0:
                Collections.sort(actions);
                break;
            case 1:
                Collections.reverse(actions);
                break;
        }

        while (actions.size() > randomActionCount && actions.size() > 0) {
            actions.remove(0);
        }

        return actions;
    }

    /**
     * Codes without a case, including any negative code, map to DONE.
     */
    public static ABDetectType actionTypeFromCode(int code) {
        ABDetectType type = ABDetectType.DONE;
        switch (code) {
            case 0:
                type = ABDetectType.BLINK;
                break;
            case 1:
                type = ABDetectType.MOUTH;
                break;
            case 2:
                type = ABDetectType.POS_PITCH;
                break;
            case 3:
                type = ABDetectType.POS_YAW_LEFT;
                break;
            case 4:
                type = ABDetectType.POS_YAW_RIGHT;
                break;
            case 5:
                type = ABDetectType.POS_YAW;
                break;
            case 6:
                type = ABDetectType.POS_PITCH_UP;
                break;
            case 7:
                type = ABDetectType.POS_PITCH_DOWN;
                break;
            default:
                break;
        }
        return type;
    }
}
