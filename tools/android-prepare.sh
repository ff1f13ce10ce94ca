#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths,
# and builds the resource APK + R.java (app + every library package with resources) with aapt v1.
# Usage: android-prepare.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1; out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
classes=$out/classes; test_classes=$out/test-classes
mkdir -p "$classes" "$test_classes" "$out/aars" "$out/generated-sources/r"

unpack() {  # unpack <aar-dir> <class-output-dir>
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$out/aars/$(basename "$f" .aar)
    rm -rf "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$2" -x 'META-INF/*'
      # GPUImage's renderer needs OpenGL ES and EGL, which the host lacks: stubs/ holds its stand-in
      rm -f "$2"/jp/co/cyberagent/android/gpuimage/GPUImage.class "$2"/jp/co/cyberagent/android/gpuimage/GPUImage\$*.class
    done
  done
  return 0
}
unpack "$out/aar-files/main" "$classes"
unpack "$out/aar-files/test" "$test_classes"

res_args=(-S "$base/src/main/res")
pkgs=()
rm -rf "$out/merged-assets"; mkdir -p "$out/merged-assets"
for f in "$out"/aar-files/main/*.aar; do
  d=$out/aars/$(basename "$f" .aar)
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$out/merged-assets/"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$out/merged-assets/"; fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$out/merged-assets" \
  -I "$fw" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/resources.ap_"
