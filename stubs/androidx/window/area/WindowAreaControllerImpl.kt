// Stand-in for androidx.window's window area controller on a device with no rear display: the
// routines the library keeps under shrunk names end each session with that plain answer.
package androidx.window.area

class WindowAreaControllerImpl {
    class RearDisplaySessionConsumer(val appCallback: WindowAreaSessionCallback) {
        companion object {
            /** The session this consumer follows has ended. */
            @JvmStatic
            fun b(consumer: RearDisplaySessionConsumer) = consumer.appCallback.onSessionEnded(null)
        }
    }

    companion object {
        @JvmStatic
        fun a(callback: WindowAreaSessionCallback) =
            callback.onSessionEnded(IllegalStateException("The rear display is not available"))

        @JvmStatic
        fun b(callback: WindowAreaPresentationSessionCallback) =
            callback.onSessionEnded(IllegalStateException("The rear display is not available"))
    }
}
