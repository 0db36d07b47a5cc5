// Stand-in for a Flutter plugin that MainActivity registers; its Dart side is not here.
package com.github.dart_lang.jni_flutter

class JniFlutterPlugin : S0.b
