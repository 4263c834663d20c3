#!/bin/bash
# The Android Gradle plugin's steps: unpack AARs, link resources with aapt, compile Capacitor, test.
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps
c=node_modules/@capacitor/android/capacitor/src/main
mkdir -p target/gen
for a in target/deps/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d; unzip -qo $d/classes.jar -d target/classes
  [ -f $d/res/values/values.xml ] && s="$s -S $d/res" && sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml
  p=$p:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $s -S $c/res -A src/main/assets -A $c/assets \
  -I target/deps/android-all-*.jar -F target/res.apk -J target/gen --custom-package com.getcapacitor.android --extra-packages ${p:1}
javac -d target/classes -cp "target/classes:target/deps/*" $(find $c/java target/gen -name '*.java')
mvn test
