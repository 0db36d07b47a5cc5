// Stand-in for a Flutter plugin that MainActivity registers; its Dart side is not here.
package com.umeng.umeng_common_sdk

class UmengCommonSdkPlugin : S0.b
