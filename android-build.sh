#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/,
# puts their classes on the class path, makes R with aapt, writes Robolectric's test config and makes
# the stub school server's TLS key.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

# unpack each AAR of $1 (a folder) and its jars into $2 (a class folder)
unpack() {
    for aar in "$1"/*.aar; do
        local x="$t/aar-x/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"

res=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar; do
    x="$t/aar-x/$(basename "$aar" .aar)"
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        res+=(-S "$x/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dallevan.activity
EOF

# the stub school server's TLS key: a self-signed certificate for every host that the app names
if [ ! -f "$t/stub-tls.p12" ]; then
    san=dns:www.school-cloud.example,dns:api.school-cloud.example,dns:www.edu-platform.example
    san=$san,dns:www.school-portal.example,dns:www.campus-portal.example,dns:www.k12platform.example
    keytool -genkeypair -keystore "$t/stub-tls.p12" -storetype PKCS12 -storepass schoolstub -alias stub \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=school-stub -ext "SAN=$san" >/dev/null
fi
