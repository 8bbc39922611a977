#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes) and
# makes R (target/r) and target/resources.ap_ with aapt from the app's and the AARs' resources.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf $t/aar $t/r
mkdir -p $t/aar $t/classes $t/r $t/assets $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  for j in $d/libs/*.jar; do [ -e "$j" ] && unzip -qo $j -d $t/classes; done
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --custom-package com.syvovia.tppakekacamata --extra-packages $(IFS=:; echo "${pkgs[*]}") -J $t/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.syvovia.tppakekacamata
EOF
