#!/usr/bin/env bash
# Unpacks the support libraries' AARs and makes R.java and the resource package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
for lib in appcompat-v7 support-v4 cardview-v7 monitor; do
  rm -rf "$T/aar/$lib" && mkdir -p "$T/aar/$lib"
  unzip -qo "$T/aar/$lib.aar" -d "$T/aar/$lib"
done
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for jar in "$T"/aar/appcompat-v7/classes.jar "$T"/aar/support-v4/classes.jar "$T"/aar/support-v4/libs/*.jar \
           "$T"/aar/cardview-v7/classes.jar; do
  unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
done
unzip -qo "$T/aar/monitor/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$T/aar/appcompat-v7/res" -S "$T/aar/cardview-v7/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview \
  -J "$T/generated-sources/r" -F "$T/zalleren.ap_"
