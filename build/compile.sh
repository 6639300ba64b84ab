#!/usr/bin/env bash
# Compiles the app as Android's build would, for a JVM host (Robolectric):
#   1. the AARs' classes (classes.jar, libs/*.jar) go into target/classes, test-only ones into target/test-classes;
#   2. Debian's aapt links src/main/res with the AARs' res/ and writes R for every package the code imports;
#   3. build/viewbinding.py writes the view-binding classes that build/viewbinding.txt names;
#   4. kotlinc (with the kotlin-android-extensions plugin) and javac compile src/main/java, stubs/, R and bindings,
#      leaving out the files that README's "Files left out of the build" list names.
# Called by Maven in the compile phase with the compile class path as $1.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
CP="$1"
echo "$CP" > target/compile-classpath.txt  # for compiling a few files again against target/classes
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.bellenor.coudui
R_PACKAGES=com.obvovik.lanling:com.obvovik.base:com.obvovik.pay:com.obvovik.media:com.alibaba.security.biometrics
mkdir -p $T/lib-classes $T/test-classes $T/gen

# 1. library classes (each AAR once)
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  [ -f $d/.unpacked ] && continue
  mkdir -p $d; unzip -qqo "$a" -d $d
  dest=$T/lib-classes; case "$n" in monitor*) dest=$T/test-classes;; esac
  [ -f "$d/classes.jar" ] && { unzip -qqo "$d/classes.jar" -d $dest || true; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $dest; done
  # aapt1 refuses framework attributes re-declared with a format (constraintlayout 2.x)
  [ -f "$d/res/values/values.xml" ] && sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$d/res/values/values.xml"
  touch $d/.unpacked
done

# the app is compiled afresh each time, over the library classes (hard links, so this is quick)
rm -rf $T/classes && mkdir -p $T/lib-classes && cp -al $T/lib-classes $T/classes

# 2. resources
res_args=(-S src/main/res); pkgs=$R_PACKAGES
[ -d src/main/assets ] && res_args+=(-A src/main/assets)  # assets (sql scripts) go into the resource apk
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  case "$d" in *monitor*) continue;; esac
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf $T/gen/r && mkdir -p $T/gen/r
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/gen/r -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I $FRAMEWORK -F $T/resources.ap_ --extra-packages "$pkgs"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# 3. sources (EXCLUDED_LIST=/dev/null compiles the whole tree, to see every file's errors at once)
excluded=$T/excluded.txt
sed -n '/<!-- excluded:start -->/,/<!-- excluded:end -->/p' ${EXCLUDED_LIST:-README.md} | grep -E '^src/|^stubs/' | sed 's/[[:space:]].*//' | sort -u > $excluded || true
find src/main/java $(ls -d stubs 2>/dev/null) -name '*.kt' -o -name '*.java' | sort | comm -23 - $excluded > $T/sources.txt
find $T/gen/r -name '*.java' >> $T/sources.txt
# view bindings (build/viewbinding.txt names their layouts), generated like Android's view binding
rm -rf $T/gen/binding && mkdir -p $T/gen/binding
python3 build/viewbinding.py $T/gen/binding "$T/classes:$CP" $T/sources.txt
find $T/gen/binding -name '*.java' >> $T/sources.txt
grep '\.java$' $T/sources.txt > $T/java-sources.txt || true
K=$T/kotlinc
KCP=$(ls $K/kotlin-compiler-embeddable-*.jar $K/kotlin-daemon-embeddable-*.jar $K/kotlin-script-runtime-*.jar \
  $K/kotlin-reflect-*.jar $K/trove4j-*.jar $K/kotlin-stdlib-1*.jar $K/annotations-*.jar | tr '\n' ':')
if grep -q '\.kt$' $T/sources.txt; then
  java -Xmx${KOTLINC_XMX:-8g} -Xss8m -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -d $T/classes -cp "$T/classes:$CP" -jvm-target 11 -no-stdlib -no-reflect -nowarn \
    -Xskip-metadata-version-check -Xsuppress-version-warnings -Xnullability-annotations=@android.annotation:ignore \
    -Xplugin=$(ls $K/kotlin-android-extensions-1*.jar) \
    -P plugin:org.jetbrains.kotlin.android:package=$APP_PACKAGE \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
    @$T/sources.txt
fi
if [ -s $T/java-sources.txt ]; then
  javac -d $T/classes -cp "$T/classes:$CP" -encoding UTF-8 -nowarn -proc:none -source 11 -target 11 \
    -Xmaxerrs 100000 -J-Xmx4g @$T/java-sources.txt
fi
