// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, JitPack-only, not served):
// asks for runtime permissions through a headless fragment and emits the answers. Permissions
// already granted are answered at once without asking.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment fragment() {
        if (fragment != null) return fragment;
        Fragment existing = fragmentManager.findFragmentByTag(TAG);
        if (existing instanceof RxPermissionsFragment) {
            fragment = (RxPermissionsFragment) existing;
        } else {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public boolean isGranted(String permission) {
        RxPermissionsFragment f = fragment();
        return f.getContext() != null
                && ContextCompat.checkSelfPermission(f.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per asked permission, in order. */
    public Observable<Permission> requestEach(String... permissions) {
        RxPermissionsFragment f = fragment();
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            PublishSubject<Permission> subject = f.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                f.setSubjectForPermission(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) f.requestPermissions(unrequested.toArray(new String[0]));
        return Observable.concat(Observable.fromIterable(list));
    }

    /** True once every asked permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(results -> {
            for (Permission p : results) {
                if (!p.granted) return false;
            }
            return true;
        }).toObservable();
    }
}
