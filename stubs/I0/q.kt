// Stand-in for a Flutter plugin that MainActivity registers; its Dart side is not here.
package I0

class q : S0.b
