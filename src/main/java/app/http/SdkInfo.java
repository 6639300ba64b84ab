/*
 * Describes an SDK registration. Plain fields hold the module id, name, alias, key, packages and
 * mode, while the annotated fields hold their StringCodec-encoded forms plus an enabled flag. The
 * builder-based constructor fills both forms. The getters decode lazily and cache the result, so
 * an instance with only the encoded fields set can still answer. equals and hashCode go through
 * those getters, so comparing or hashing may fill the plain fields as a side effect.
 */
package app.http;

import android.text.TextUtils;

import java.util.Arrays;

@SdkClassMeta(name = "a")
public final class SdkInfo {
    @SdkFieldMeta(name = "a1", type = 6)
    public String encModuleId;
    @SdkFieldMeta(name = "a2", type = 6)
    public String encAlias;
    @SdkFieldMeta(name = "a3", type = 6)
    public String encSdkKey;
    @SdkFieldMeta(name = "a4", type = 6)
    public String encPackages;
    @SdkFieldMeta(name = "a5", type = 6)
    public String encMode;
    /**
     * Stored as 1 or 0 rather than a boolean; the constructor converts the builder's flag.
     */
    @SdkFieldMeta(name = "a6", type = 2)
    public int enabled = 1;
    public String moduleId;
    public String name;
    public String alias;
    public String sdkKey;
    public String[] packages;
    public String mode;

    /**
     * Sets only packages to null. The getters can still answer if the encoded fields are filled in
     * later.
     */
    public SdkInfo() {
        this.packages = null;
    }

    /**
     * Copies the builder values, then encodes alias, module id, key, mode and the packages. Each
     * package is followed by a semicolon, so {"a","b"} becomes "a;b;" before encoding.
     */
    public SdkInfo(SdkInfoBuilder builder, byte q) {
        this.packages = null;
        this.name = builder.name;
        this.alias = builder.alias;
        this.moduleId = builder.moduleId;
        this.sdkKey = builder.sdkKey;
        this.enabled = (builder.enabled ? 1 : 0);
        this.mode = builder.mode;
        this.packages = builder.packages;
        this.encAlias = StringCodec.encode(this.alias);
        this.encModuleId = StringCodec.encode(this.moduleId);
        this.encSdkKey = StringCodec.encode(this.sdkKey);
        String packagesStr = null;
        if (this.packages != null) {
            try {
                StringBuilder sb = new StringBuilder();
                for (String pkg : this.packages) {
                    sb.append(pkg).append(";");
                }
                packagesStr = sb.toString();
            } catch (Throwable da) {
                da.printStackTrace();
            }
        }
        // packagesStr is still null here when packages is null or when joining threw.
        this.encPackages = StringCodec.encode(packagesStr);
        this.encMode = StringCodec.encode(this.mode);
    }

    public final String[] getPackages() {
        // Decodes only when no package array is held and encoded text exists. If neither is
        // present, this.packages stays null and an empty array is returned.
        if ((this.packages == null || this.packages.length == 0) && !TextUtils.isEmpty(this.encPackages)) {
            String decoded = StringCodec.decode(this.encPackages);
            String[] pkgArray = null;
            try {
                // split drops trailing empty strings, so "a;b;" decodes back to {"a","b"}. If
                // decode returns null, the exception is caught and packages stays null.
                pkgArray = decoded.split(";");
            } catch (Throwable da) {
                da.printStackTrace();
            }
            this.packages = pkgArray;
        }
        // Returns a copy so callers cannot change the cached array.
        return this.packages == null ? new String[0] : this.packages.clone();
    }

    public final String getModuleId() {
        // The value is decoded once into the plain field and reused afterwards.
        if (TextUtils.isEmpty(this.moduleId) && !TextUtils.isEmpty(this.encModuleId)) {
            this.moduleId = StringCodec.decode(this.encModuleId);
        }
        return this.moduleId;
    }

    public final String getAlias() {
        if (TextUtils.isEmpty(this.alias) && !TextUtils.isEmpty(this.encAlias)) {
            this.alias = StringCodec.decode(this.encAlias);
        }
        return this.alias;
    }

    public final String getMode() {
        if (TextUtils.isEmpty(this.mode) && !TextUtils.isEmpty(this.encMode)) {
            this.mode = StringCodec.decode(this.encMode);
        }
        // Falls back to "standard" when neither form holds a mode, and stores that default in the
        // field.
        if (TextUtils.isEmpty(this.mode)) {
            this.mode = "standard";
        }
        return this.mode;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (this == object) {
            return true;
        } else if (SdkInfo.class != object.getClass()) {
            return false;
        } else {
            try {
                SdkInfo other = (SdkInfo) object;
                // Identity is module id, name and alias. Fields are compared null-safely, and
                // encoded values are decoded where needed.
                if (TextUtils.equals(getModuleId(), other.getModuleId()) && TextUtils.equals(this.name, other.name)) {
                    return TextUtils.equals(getAlias(), other.getAlias());
                }
                return false;
            } catch (Throwable throwable) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same three values that equals compares, so equal instances hash alike.
        return Arrays.hashCode(new Object[]{getModuleId(), this.name, getAlias()});
    }

    public static final class SdkInfoBuilder {
        public boolean enabled = true;
        public String mode = "standard";
        public String moduleId;
        public String name;
        public String alias;
        public String sdkKey;
        public String[] packages = null;

        /**
         * The alias starts out equal to the name. mode defaults to "standard" and enabled to true.
         */
        public SdkInfoBuilder(String moduleId, String name, String sdkKey) {
            this.name = name;
            this.alias = name;
            this.sdkKey = sdkKey;
            this.moduleId = moduleId;
        }

        /**
         * Stores a copy of the array. Passing null keeps whatever value was set before.
         */
        public final SdkInfoBuilder setPackages(String[] packages) {
            if (packages != null) {
                this.packages = packages.clone();
            }
            return this;
        }

        public final SdkInfo build() throws com.loc.RequestException {
            // build throws RequestException unless setPackages was given a non-null array.
            if (packages == null) {
                throw new com.loc.RequestException("sdk packages is null");
            }
            return new SdkInfo(this, (byte) 0);
        }
    }
}
