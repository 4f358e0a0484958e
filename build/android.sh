#!/bin/bash
# Android build step, run by Maven (exec-maven-plugin, phase generate-sources) in the project dir
# after maven-dependency-plugin copied the aars to target/aar/main (runtime) and target/aar/test (test-only).
# Needs: JAVA_HOME (set by the pom), aapt + android-framework-res (Debian packages).
set -euo pipefail
shopt -s nullglob
T=$PWD/target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

# unzip if installed (fast), else the JDK's jar tool (one JVM start per archive, ~7 s for 30 aars)
unzip_to() {
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && "$JAVA_HOME/bin/jar" xf "$1"); fi
}

# 1. Unpack each aar; its classes.jar (+ libs/*.jar) goes into target/classes or target/test-classes.
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aar/$scope/*.aar; do
    d=${aar%.aar}; rm -rf "$d"
    unzip_to "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip_to "$j" "$out"; fi
    done
  done
done

# 2. aapt1: app res + library res (as overlays) -> target/resources.ap_ and R.java for the app and
#    for every library whose R.txt is non-empty (their classes reference <package>.R at runtime).
res=(); pkgs=()
for d in "$T"/aar/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Robolectric "build system API" config (binary resources from the apk), on the test classpath.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.PelbeTia.flightinsky3d
CFG

# 4. Test networking: hosts file for -Djdk.net.hosts.file and a self-signed cert (server keystore = client truststore).
HOSTS="apps.example apps-list.example installs.example api.openweathermap.org"
printf '127.0.0.1 %s localhost\n' "$HOSTS" > "$T/hosts"
rm -f "$T/tls.p12"
"$JAVA_HOME/bin/keytool" -genkeypair -keystore "$T/tls.p12" -storepass changeit -alias apps -keyalg RSA \
  -validity 3650 -dname CN=apps.example -ext SAN=$(printf 'dns:%s,' $HOSTS)dns:localhost,ip:127.0.0.1 2>/dev/null
