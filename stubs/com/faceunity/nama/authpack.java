// Stand-in for FaceUnity's licence pack, which the vendor issues to each app and which the project
// does not hold: the pack is empty, so faceunity.fuSetup leaves the library uninitialised.
package com.faceunity.nama;

public final class authpack {
    private authpack() {
    }

    public static byte[] A() {
        return new byte[0];
    }
}
