# Unpacks the AARs that Maven copied into target/aar onto the class path and runs Debian's aapt
# over src/main/res and every AAR's res/, writing R (the app's, each AAR package's and the chat
# module's) and the resource apk that Robolectric reads through test_config.properties.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; P="com.almevik.chatsystem"
for a in $T/aar/*.aar; do d=${a%.aar}; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a))
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null)
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo ../../$j -x 'META-INF/*' 2>/dev/null); done
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S="$S -S $d/res"
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); P="$P:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $P
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.norvotra.thodienapp
EOT
