#!/bin/sh
# Unpacks the AARs that Maven copied to <aar dir>-files: each into <aar dir>/<name>, its
# classes (classes.jar, libs/*.jar) into <classes dir>. Then builds the app's resources with
# Debian's aapt: R.java for the app's own R packages and for each AAR's package, and the
# resource package that Robolectric loads.
# Usage: android-build.sh <aar dir> <classes dir> <R java dir> <resources.ap_>
set -e
aars=$1; classes=$2; rdir=$3; apk=$4
top=$(pwd)
jetifier=$(dirname "$aars")/jetifier
mkdir -p "$aars" "$classes" "$rdir"
for f in "$aars"-files/*.aar; do
  n=$(basename "$f" .aar); d="$aars/$n"; stamp="$classes/.aar-$n"
  [ "$stamp" -nt "$f" ] && [ -d "$d" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  # aapt 10 refuses an android: attribute given a format again (constraintlayout 2.1.4)
  [ -f "$d/res/values/values.xml" ] && sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/' "$d/res/values/values.xml"
  # nor does it take an id named before the view that declares it (material's layouts)
  for l in "$d"/res/layout*/*.xml; do [ -f "$l" ] && sed -i 's/"@id\//"@+id\//g' "$l"; done
  # a library still naming the old support library is jetified to AndroidX, as an Android build does
  if [ -f "$d/classes.jar" ] && mkdir -p "$d/.scan" && (cd "$d/.scan" && jar xf ../classes.jar) \
     && grep -rqs 'android/support/' "$d/.scan"; then
    java -cp "$(ls "$jetifier"/*.jar | tr '\n' :)" "$top/tools/Jetify.java" "$d/classes.jar" "$d/classes-x.jar"
    mv "$d/classes-x.jar" "$d/classes.jar"
  fi
  rm -rf "$d/.scan"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && jar xf "$j")
  done
  touch "$stamp"
done
rm -rf "$classes/META-INF"
res=""; pkgs="com.evveza.ad:com.galtedor.adsdk:com.example.ptgapi:com.alimm.tanx.core"
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  [ -d "$d/res" ] && res="$res -S $d/res"
done
assets=""; [ -d "$top/src/main/assets" ] && assets="-A $top/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" $res $assets --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk"
