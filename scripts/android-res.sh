#!/usr/bin/env bash
# Prepares the unpacked AARs for plain-Maven compilation and Robolectric:
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs);
#  2. patches the one API-31 attribute (android:lStar) that API-29 framework-res lacks;
#  3. links app + library resources with aapt into one resource APK and generates R.java
#     for the app package and every library package;
#  4. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <basedir> <buildDir>
set -euo pipefail
BASE=${1:?basedir}; BUILD=${2:?build dir}
AARS=$BUILD/aars
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$BUILD/android
GEN=$BUILD/generated-sources/r
CFG=$BUILD/generated-test-resources/robolectric/com/android/tools
MANIFEST=$BASE/src/main/AndroidManifest.xml
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/assets" "$GEN" "$CFG" "$BUILD/classes" "$BUILD/test-classes"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

# unzip each copied .aar into a folder of the same name (an AAR is a zip; jar xf reads it)
while IFS= read -r a; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
done < <(find "$AARS" -name '*.aar' 2>/dev/null)

res_args=(-S "$BASE/src/main/res")
pkgs=()
for kind in main test; do
  [ -d "$AARS/$kind" ] || continue
  dest=$BUILD/classes; [ "$kind" = test ] && dest=$BUILD/test-classes
  # every unpacked AAR is a directory holding AndroidManifest.xml
  while IFS= read -r mf; do
    aar=$(dirname "$mf")
    for j in "$aar/classes.jar" "$aar"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && jar xf "$j")
    done
    # drop the per-AAR META-INF/MANIFEST.MF copies noise; keep *.kotlin_module (needed by kotlinc)
    rm -f "$dest/META-INF/MANIFEST.MF"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
      res_args+=(-S "$aar/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$mf" | head -1)
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done < <(find "$AARS/$kind" -name AndroidManifest.xml -not -path '*/aapt/*' | sort)
done

# AAR resources are written for aapt2; make the values files acceptable to aapt (v1):
#  - <id name="x"/> (aapt2 shorthand)            -> <item name="x" type="id"/>
#  - <attr format=".." name="android:x"/>        -> <attr name="android:x"/> (v1: "already defined")
#  - <attr name="android:lStar"/> (API 31; androidx.core >= 1.7, ColorStateListItem styleable) is
#    unknown to the API-29 framework-res: make it a local float attr named android_lStar, so the
#    R field ColorStateListItem_android_lStar keeps its name and compiled library code still links.
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' \
  -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' \
  -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g'

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.altanix.lotmarshrutki' | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.altanix.lotmarshrutki
PROPS
echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs, R for com.altanix.lotmarshrutki + ${#pkgs[@]} library packages"
