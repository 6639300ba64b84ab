/*
 * Loads native libraries either from an absolute file path or by library name. Loading by name
 * falls back to ABI-suffixed library names. When every attempt fails, the failure is reported as
 * an UnsatisfiedLinkError whose message combines the paths or names tried and the underlying error
 * messages.
 */
package com.netease.neliveplayer.nativelib;

import android.annotation.SuppressLint;
import android.os.Build;

import com.netease.neliveplayer.internal.log.core.util.Logger;

public class NativeLibLoader {

    @SuppressLint({"NewApi", "UnsafeDynamicallyLoadedCode"})
    public static void loadLibraryFile(String libFilePath) throws UnsatisfiedLinkError {
        try {
            System.load(libFilePath);
        } catch (UnsatisfiedLinkError e) {
            Logger.write("NEUtils", "dynamicLoadLibrary failed");
            throw new UnsatisfiedLinkError(new StringBuilder().append("Can not load ").append(libFilePath).append("\n").append(e.getMessage()).append("\n").toString());
        }
    }

    @SuppressLint({"NewApi"})
    public static void loadLibraryByName(String libraryName) throws UnsatisfiedLinkError {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            // Holds the error from the last ABI attempt. If no attempt was made, it stays an error
            // with no message.
            UnsatisfiedLinkError ne = new UnsatisfiedLinkError();
            String[] supportABI = Build.SUPPORTED_ABIS;
            boolean libraryLoaded = false;
            // When SUPPORTED_ABIS is null, the single CPU_ABI value is used instead.
            if (supportABI == null) {
                supportABI = new String[]{Build.CPU_ABI};
            }
            String[] abis = supportABI;
            int length = abis.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String abi = abis[i];
                try {
                    System.loadLibrary(libraryName + "_" + abi);
                    libraryLoaded = true;
                } catch (UnsatisfiedLinkError abiError) {
                    ne = abiError;
                }
                if (libraryLoaded) {
                    break;
                }
                i++;
            }
            if (!libraryLoaded) {
                try {
                    System.loadLibrary(libraryName + "_armeabi-v7a");
                } catch (UnsatisfiedLinkError fallbackError) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Supported ABI[ ");
                    for (String abi : supportABI) {
                        builder.append(abi);
                        builder.append(" ");
                    }
                    builder.append("]");
                    // The thrown message lists the supported ABIs and the expected file names,
                    // followed by the plain-name, last-ABI and fallback error messages.
                    String linkError = e.getMessage() + "\n" + ne.getMessage() + "\n" + fallbackError.getMessage() + "\n";
                    throw new UnsatisfiedLinkError(new StringBuilder().append("Can not load ").append(libraryName).append(" ,").append(builder).append("Please use {lib").append(libraryName).append(".so or lib").append(libraryName).append("_").append(Build.CPU_ABI).append(".so} \n").append("LinkError: \n").append(linkError).toString());
                }
            }
        }
    }
}
