#!/bin/bash
# Makes R.java (the app's, com.alsadex.R and each library package's) and the resource table with Debian's aapt,
# after unpacking every AAR's classes into target/classes; tells Robolectric where the resources are.
set -e
T=target; rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=(); P=(com.alsadex com.facebook.react com.google.android.gms android.support.v4)
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && { unzip -qq -o $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $([ -d src/main/assets ] && echo -A src/main/assets) "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages $(IFS=:; echo "${P[*]}") -F $T/resources.ap_ 2>&1 \
  | grep -v 'no default translation\|nothing matches overlay file' || true
[ -f $T/resources.ap_ ]
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.alsadex.sforl
EOP
