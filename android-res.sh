#!/usr/bin/env bash
# The Android steps Maven cannot do itself; exec-maven-plugin runs this in generate-sources, right after
# maven-dependency-plugin copied every AAR to target/aar/{main,test}/<groupId>.<artifactId>-<version>.aar
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes (compile scope) or target/test-classes (test)
#  2. aapt: R.java for the app and for every library package that has resources, plus the binary resource APK
#  3. com/android/tools/test_config.properties, which points Robolectric at the manifest and that APK
# Needs: aapt, unzip, /usr/share/android-framework-res/framework-res.apk (Debian: aapt android-framework-res unzip)
set -euo pipefail
cd "$(dirname "$0")"
APP_PACKAGE=com.welbebex.malaysia
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target

# 1. Maven never puts an .aar on a classpath: put the classes into the output folders instead.
extract() { # $1 = folder of .aar files, $2 = class folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
    for jar in "${aar%.aar}"/classes.jar "${aar%.aar}"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract "$T/aar/main" "$T/classes"
extract "$T/aar/test" "$T/test-classes"

# 2. Resources: the app's res first (the left-most -S wins), then each AAR's res as an overlay. An R class for a
#    library package is needed when its code uses R (non-empty R.txt); AARs without R.txt: when they have res.
res=(-S src/main/res)
packages=()
for dir in "$T"/aar/main/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ] || { [ ! -e "$dir/R.txt" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; }; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# 3. Robolectric's build-system config, read from the test classpath at /com/android/tools/test_config.properties
cfg="$T/test-classes/com/android/tools/test_config.properties"
mkdir -p "$(dirname "$cfg")"
cat > "$cfg" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# 4. The backend stand-in's language packs (stubs/backend/packs/<lang>: a manifest of package view.com.test and its
#    translated strings) -> target/packs/<lang>.apk, which the stand-in serves. The app's own strings files go under
#    them as an overlay, so a name a pack doesn't translate keeps the app's text.
for pack in stubs/backend/packs/*/; do
  lang=$(basename "$pack")
  base="$T/packs/$lang-base"
  rm -rf "$base" && mkdir -p "$base/values" && cp src/main/res/values/strings*.xml "$base/values/"
  aapt package -f --auto-add-overlay -M "$pack/AndroidManifest.xml" -S "$pack/res" -S "$base" \
    -I "$FRAMEWORK_RES" -F "$T/packs/$lang.apk"
done
