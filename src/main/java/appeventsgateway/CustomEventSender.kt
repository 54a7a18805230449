package appeventsgateway

import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper

/** Sends event batches to the Facebook app's remote service, when that app is installed. */
class CustomEventSender private constructor() {
    /** Empty batches are not sent. Returns whether the service took the batch. */
    fun send(type: RemoteServiceWrapper.EventType, applicationId: String, events: List<AppEvent>): Boolean {
        if (events.isEmpty()) return false
        val result = when (type) {
            RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS -> RemoteServiceWrapper.sendCustomEvents(applicationId, events)
            RemoteServiceWrapper.EventType.MOBILE_APP_INSTALL -> RemoteServiceWrapper.sendInstallEvent(applicationId)
        }
        return result == RemoteServiceWrapper.ServiceResult.OPERATION_SUCCESS
    }

    companion object {
        @JvmField
        val instance = CustomEventSender()
    }
}
