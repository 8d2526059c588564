#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the library AARs' classes on the class path,
# makes their resources digestible for aapt v1, generates R for the app and every library, writes
# Robolectric's test_config.properties, and makes the data-server stand-in's hosts file and keys.
set -euo pipefail
pkg=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"

unpack() { # $1 aar dir, $2 classes dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$target/aar-x/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$a" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ ! -e "$j" ] || unzip -qq -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
      done
    fi
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res_args=() ; pkgs=()
for d in "$target"/aar-x/*; do
  [ -d "$d/res" ] || continue
  [ -f "$d/.digested" ] || {
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
    # inline every @macro/x with its value
    perl -0777 -e 'my %m; for my $f (@ARGV) { open my $h, "<", $f; local $/; my $t = <$h>;
        $m{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
      for my $f (@ARGV) { open my $h, "<", $f; my $t = <$h>; close $h;
        (my $n = $t) =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
        if ($n ne $t) { open my $o, ">", $f; print $o $n } }' $(find "$d/res" -name '*.xml')
    find "$d/res" -name '*.xml' -path '*values*' | xargs -r sed -i -E \
      -e 's#<macro name="[^"]+">[^<]*</macro>##g' \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    find "$d/res" -name '*.xml' -not -path '*values*' | xargs -r sed -i 's#"@id/#"@+id/#g'
    touch "$d/.digested"
  }
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  res_args+=(-S "$d/res"); pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app.ap_" 2>&1 \
  | grep -v 'no default translation\|^\s*$' || true
[ -f "$target/app.ap_" ]
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=$pkg
P

# the data-server stand-in: the code's hosts mapped to this machine, and a self-signed certificate for them
hosts=$(grep -rhoE 'https://[a-z0-9.-]+' "$base/src/main/java" | sed 's#https://##' | sort -u | paste -sd' ' -)
echo "127.0.0.1 localhost $hosts" > "$target/hosts"
if [ ! -f "$target/server.jks" ]; then
  san=$(printf 'dns:%s,' localhost $hosts); san=${san%,}
  keytool -genkeypair -keystore "$target/server.jks" -storepass changeit -keypass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$target/server.jks" -storepass changeit -alias server -file "$target/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$target/truststore.jks" -storepass changeit -alias server -file "$target/server.cer" >/dev/null 2>&1
fi
