#!/bin/bash
# generate-sources step (exec-maven-plugin), after dependency:copy-dependencies copied every AAR to target/aar/.
# 1. unzip each AAR once; its classes.jar (and libs/*.jar) go into target/classes, which is on the
#    compile and the test class path; its res/ is patched for aapt v1.
# 2. aapt v1 (Debian) links all res/ against framework-res.apk (API 29): R.java for the app, for
#    com.lanvanex.sell_used_book (OtpEditText imports that R) and for every library package whose R the
#    library classes use, and the binary resource apk.
# 3. test_config.properties tells Robolectric where the manifest and the resource apk are.
set -euo pipefail
cd "$(dirname "$0")"
T=target A=target/aar APP_PKG=com.lanvanex.sell_used_book.dump
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for f in $A/*.aar; do
  d=${f%.aar}; [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] || continue
  # aapt v1 knows neither <id name=".."/> nor a format on an android: attr in a declare-styleable,
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  # nor a reference to an id declared further down the same file
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
done
if [ ! -f $T/resources.ap_ ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $A -newer $T/resources.ap_ -print -quit)" ]; then
  libs=$(for j in $A/*/classes.jar; do unzip -p "$j"; done | grep -aoE '([a-zA-Z0-9_]+/)+R\$[a-z]+' \
    | sed 's#/R\$.*##' | sort -u | grep -vx -e android -e "${APP_PKG//.//}" | tr / . | paste -sd: -)
  res=(); for r in $A/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
    -S src/main/res "${res[@]}" --extra-packages "$libs:com.lanvanex.sell_used_book" \
    -J $T/generated-sources/r -F $T/resources.ap_
fi
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" "$APP_PKG" \
  > $T/test-classes/com/android/tools/test_config.properties
