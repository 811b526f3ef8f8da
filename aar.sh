#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin has copied the AARs
# to target/aar/main (compile+runtime scope) and target/aar/test (test scope).
#  1. unzips each AAR to target/aar/<scope>/<name>/ and its classes.jar + libs/*.jar
#     into target/classes (test scope: target/test-classes): kotlinc, javac, surefire see them
#  2. builds target/fw-extra.apk: the framework attrs newer than API 29 (android:lStar...)
#  3. compiles app res + every AAR's res with aapt v1 into target/resources.ap_
#  4. writes one small R.java per library package (the names in the AAR's R.txt, the ids
#     of the final table) to target/generated-sources/aapt; none for the app's package:
#     the app has hand-written top-level classes R$layout, R$id, ...
set -euo pipefail; shopt -s nullglob
base=$(cd "$(dirname "$0")" && pwd)
t=${BUILD_DIR:-$base/target}
fw=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
all=${ANDROID_ALL:-$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar}
command -v aapt >/dev/null && [ -f "$fw" ] ||
  { echo "need aapt + $fw: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1
uz=; if unzip -v >/dev/null 2>&1; then uz=1; fi
x() { # x DEST ZIP: unzip (jar when there is no unzip: slower), without the jar manifest
  mkdir -p "$1"
  if [ -n "$uz" ]; then unzip -qo "$2" -d "$1"; else (cd "$1" && jar xf "$2"); fi
  rm -f "$1/META-INF/MANIFEST.MF"
}
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for a in "$t"/aar/$scope/*.aar; do
    d=${a%.aar}; rm -rf "$d"; x "$d" "$a"
    if [ -f "$d/classes.jar" ]; then x "$dest" "$d/classes.jar"; fi
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then x "$dest" "$j"; fi; done
  done
done

# 2: a second "android" package (aapt -x: package id 0x01) that declares the attrs API 29's
# framework-res.apk lacks, with their real ids from android-all's android.R$attr
fx=$t/fw-extra; rm -rf "$fx"; mkdir -p "$fx/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$fx/AndroidManifest.xml"
n=$( (aapt dump resources "$fw" || true) | grep -m1 -o 'type 0 configCount=[0-9]* entryCount=[0-9]*' | sed 's/.*=//')
{ echo '<resources>'
  javap -cp "$all" -constants 'android.R$attr' |
    awk -v min=$((0x01010000 + n)) '$4 == "int" { v = $7; sub(/;/, "", v); if (v + 0 >= min)
      printf "  <attr name=\"%s\"/><public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", $5, $5, v }'
  echo '</resources>'; } > "$fx/res/values/attrs.xml"
aapt package -f -x -M "$fx/AndroidManifest.xml" -S "$fx/res" -F "$fx.apk"

# 3
res=(-S "$base/src/main/res")
for a in "$t"/aar/main/*.aar; do
  d=${a%.aar}
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt2-only forms that aapt v1 rejects: <id name=x/>, and a format on an android: attr
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
    res+=(-S "$d/res")
  fi
done
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
rm -rf "$t/r-all" "$t/generated-sources/aapt"; mkdir -p "$t/r-all" "$t/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" -I "$fx.apk" "${res[@]}" "${assets[@]}" \
  -J "$t/r-all" --output-text-symbols "$t/r-all" -F "$t/resources.ap_" \
  2> >(grep -v 'entry count inconsistent\|beyond type entryCount' >&2)

# 4
pkg() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
app=$(pkg "$base/src/main/AndroidManifest.xml")
for a in "$t"/aar/main/*.aar; do
  d=${a%.aar}; p=$(pkg "$d/AndroidManifest.xml"); dir=${p//.//}; out=$t/generated-sources/aapt/$dir
  [ "$p" != "$app" ] || continue
  # a package with a hand-written R (or R$x) in src/main/java keeps its own
  if compgen -G "$base/src/main/java/$dir/R[.\$]*java" >/dev/null; then continue; fi
  if [ ! -f "$d/R.txt" ]; then   # no R.txt: the whole table under the library's package
    mkdir -p "$out"; sed "s/^package .*;/package $p;/" "$t/r-all/${app//.//}/R.java" > "$out/R.java"
    continue
  fi
  [ -s "$d/R.txt" ] || continue  # empty R.txt: the library's code uses no R
  mkdir -p "$out"
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; t[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    (k = $2 " " $3) in val && !(k in seen) {
      seen[k] = 1; body[$2] = body[$2] "    public static final " t[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]; print "}" }
  ' "$t/r-all/R.txt" "$d/R.txt" > "$out/R.java"
done
