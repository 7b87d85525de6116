#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the
# app's resources with the AARs' ones through aapt (R classes and target/resources.ap_), and
# gathers the sources to compile (src/main/java and stubs/android).
# $1 is the build folder.
set -euo pipefail
T=$(realpath --relative-to=. "$1")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/aar-test

unpack() { # $1 aar, $2 class output folder, $3 folder for its resources
  local name dir
  name=$(basename "$1" .aar); dir=$3/$name
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  fi
  touch "$dir/.done"
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes $T/aar; done
for a in $T/aars/test/*.aar; do [ -f "$a" ] && [ ! -f "$T/aars/main/$(basename "$a")" ] && unpack "$a" $T/test-classes $T/aar-test; done

rm -rf $T/main-src; mkdir -p $T/main-src
cp -r src/main/java/. $T/main-src/
[ -d stubs/android ] && cp -r stubs/android/. $T/main-src/
# Room's processor (kapt) reads only the entities and DAOs.
rm -rf $T/kapt-src; mkdir -p $T/kapt-src
cp -r $T/main-src/com/wg/vaxisVision/entity $T/main-src/com/wg/vaxisVision/database $T/kapt-src/

res_args=(); packages=()
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.wg.vaxisVision.connector)
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f --auto-add-overlay --no-version-vectors -m -J $T/main-src \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.wg.vaxisVision
PROPS
