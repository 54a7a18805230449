/*
 * Converts device, network and test measurements into flat key-value maps, JSON strings or
 * Bundles, and turns the JSON and Bundle forms back into objects. One class implements many small
 * interfaces, and the constructor value kind picks the branch that serialize, deserialize and
 * construct run. The companion put helpers each copy the non-null fields of one info object into a
 * caller's HashMap, and serialize for kind 25 calls them to build one snapshot map. Traffic
 * methods read TrafficStats counters on every call and keep nothing between calls. The rest are
 * fixed answers: no-ops, constant results or methods that always throw.
 */
package diagnostics

import com.tordato.beldanex.R
import imaging.BitmapSink
import subtitle.SubtitleParser
import subtitle.SubtitleParserFactory
import parsing.JsonResponseParser
import datasource.SourceInputStream
import callback.SdkCallback
import callback.SdkListener
import state.StateListener
import session.DefaultSession
import session.SessionContext
import session.SessionFactory
import session.SessionMode
import http.HttpResponse
import provider.DataProvider
import visitor.ItemVisitor
import config.ConfigLoader
import scan.ScanCallback
import app.util2.ConnectionInfo
import app.util2.CdmaCellInfo
import app.util2.DataDirection
import app.util2.DataInterface
import app.util2.DataUnit
import app.util2.DataUsageInfo
import app.util2.DeviceLocation
import app.util2.DeviceSnapshot
import app.util2.DisplayInfo
import app.util2.GsmCellInfo
import app.util2.JsonFieldReader
import app.util2.LightSensorInfo
import app.util2.LteCellInfo
import app.util2.MetricsSource
import app.util2.NetworkCapabilitiesInfo
import app.util2.PipelineTask
import app.util2.PollingSource
import app.util2.PublicIpInfo
import app.util2.SdkLogger
import app.util2.SignalStrengthInfo
import app.util2.SimInfo
import app.util2.StorageInfo
import app.util2.TaskSchedule
import app.util2.ThroughputResult
import app.util2.TrafficSource
import app.util2.TriggerEvent
import app.util2.WcdmaCellInfo
import strings.StringChecker
import reflection.KClassRef
import playback.SubtitleSession
import events.EventHandler
import androidx.media3.common.Format
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.TrafficStats
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayDeque
import java.util.NoSuchElementException
import java.util.TreeMap
import kotlin.NoWhenBranchMatchedException

/**
 * Shared implementation of several small callbacks and mappers; [kind] selects
 * which variant of the shared methods runs.
 */
class SdkDataMapper(val kind: Int) :
    SubtitleParserFactory,
    Continuation<Any?, Any?>,
    SdkCallback,
    SdkListener,
    SubtitleSession,
    StateListener,
    SessionFactory,
    DataProvider,
    ItemVisitor,
    ConfigLoader,
    EventHandler,
    ScanCallback,
    TrafficSource,
    MetricsSource,
    PollingSource
{
    // Static helpers that Java can call as plain static methods because of @JvmStatic. Each put
    // helper adds a key only when its value is non-null. A null info object or a null field leaves
    // the map untouched rather than storing null, and a value for a key that is already present
    // replaces the old one.
    companion object {
        @JvmField
        var instance: SdkDataMapper? = null

        /**
         * Copies free and used byte counts for storage and RAM under DEVICE_ keys. Example:
         * storageFreeBytes = 5000 with ramUsedBytes = null adds only DEVICE_STORAGE_FREE_BYTES =
         * 5000.
         */
        @JvmStatic
        fun putDeviceMemory(storageInfo: StorageInfo?, out: HashMap<String, Any?>) {
            storageInfo?.storageFreeBytes?.let { out["DEVICE_STORAGE_FREE_BYTES"] = it }
            storageInfo?.storageUsedBytes?.let { out["DEVICE_STORAGE_USED_BYTES"] = it }
            storageInfo?.ramFreeBytes?.let { out["DEVICE_RAM_FREE_BYTES"] = it }
            storageInfo?.ramUsedBytes?.let { out["DEVICE_RAM_USED_BYTES"] = it }
        }

        /**
         * Stores LTE identity fields under LTE_ keys and signal fields under CS_LTE_ keys, with
         * the connection status under LTE_CI_CONNECTION_STATUS. Values keep their own types, so
         * readers of out must cast per key.
         */
        @JvmStatic
        fun putLteCellInfo(lteCellInfo: LteCellInfo?, out: HashMap<String, Any?>) {
            lteCellInfo?.ci?.let { out["LTE_CI"] = it }
            lteCellInfo?.pci?.let { out["LTE_PCI"] = it }
            lteCellInfo?.tac?.let { out["LTE_TAC"] = it }
            lteCellInfo?.mcc?.let { out["LTE_MCC"] = it }
            lteCellInfo?.mnc?.let { out["LTE_MNC"] = it }
            lteCellInfo?.earfcn?.let { out["LTE_EARFCN"] = it }
            lteCellInfo?.asu?.let { out["CS_LTE_ASU"] = it }
            lteCellInfo?.rsrq?.let { out["CS_LTE_RSRQ"] = it }
            lteCellInfo?.rssnr?.let { out["CS_LTE_RSSNR"] = it }
            lteCellInfo?.dbm?.let { out["CS_LTE_DBM"] = it }
            lteCellInfo?.level?.let { out["CS_LTE_LEVEL"] = it }
            lteCellInfo?.timingAdvance?.let { out["CS_LTE_TIMING_ADVANCE"] = it }
            lteCellInfo?.connectionStatus?.let { out["LTE_CI_CONNECTION_STATUS"] = it }
        }

        /**
         * Copies the display network type, its override and the update time as raw values, without
         * mapping them to names.
         */
        @JvmStatic
        fun putDisplayNetworkType(displayInfo: DisplayInfo?, out: HashMap<String, Any?>) {
            displayInfo?.networkType?.let { out["DISPLAY_NETWORK_TYPE_INT"] = it }
            displayInfo?.overrideNetworkType?.let { out["DISPLAY_OVERRIDE_NETWORK_TYPE_INT"] = it }
            displayInfo?.updateTime?.let { out["DISPLAY_NETWORK_TYPE_UPDATE_TIME"] = it }
        }

        /**
         * Decides whether the new connection counts as a change from the old one. Checks run in
         * order and the first difference returns true: a null old connection, then type, subtype,
         * state, and serviceId only when checkServiceId is set. If all of these match, type 0
         * compares carrier name, MCC and MNC, type 1 compares networkId, and any other type
         * reports no change. Example: both type 1 with the same subtype and state, but networkId 7
         * against 9, gives true.
         */
        @JvmStatic
        fun hasConnectionChanged(
            oldConnection: ConnectionInfo?,
            newConnection: ConnectionInfo,
            checkServiceId: Boolean,
        ): Boolean {
            // Logs both arguments on every call, before any comparison and including the null-old
            // case.
            SdkLogger.log("ConnectionChecker", "hasChanged() called with: oldConnection = $oldConnection, newConnection = $newConnection")
            // With no earlier connection there is nothing to compare, so the first connection seen
            // always counts as a change.
            if (oldConnection == null) return true
            if (oldConnection.type != newConnection.type) return true
            if (oldConnection.subtype != newConnection.subtype) return true
            if (oldConnection.state != newConnection.state) return true
            // With checkServiceId false, two connections that differ only in serviceId are treated
            // as unchanged.
            if (checkServiceId && oldConnection.serviceId != newConnection.serviceId) return true
            // The type-specific checks switch on the new type. It equals the old type here,
            // because any type mismatch already returned above.
            val newType = newConnection.type
            return when (newType) {
                // Kotlin != compares with equals, so equal values held in separate objects do not
                // count as a change. A difference in any one of the three fields is enough.
                0 -> oldConnection.carrierName != newConnection.carrierName ||
                    oldConnection.mcc != newConnection.mcc ||
                    oldConnection.mnc != newConnection.mnc

                // For type 1 only networkId decides. Carrier fields are not looked at for this
                // type.
                1 -> oldConnection.networkId != newConnection.networkId

                else -> false
            }
        }

        /**
         * Stores the CDMA ids and the lat and lng fields under CDMA_ keys, and the CDMA and EVDO
         * signal readings under CS_CDMA_ and CS_EVDO_ keys.
         */
        @JvmStatic
        fun putCdmaCellInfo(cdmaCellInfo: CdmaCellInfo?, out: HashMap<String, Any?>) {
            cdmaCellInfo?.bsid?.let { out["CDMA_BSID"] = it }
            cdmaCellInfo?.sysId?.let { out["CDMA_SYS_ID"] = it }
            cdmaCellInfo?.netId?.let { out["CDMA_NET_ID"] = it }
            cdmaCellInfo?.lat?.let { out["CDMA_LAT"] = it }
            cdmaCellInfo?.lng?.let { out["CDMA_LNG"] = it }
            cdmaCellInfo?.asu?.let { out["CS_CDMA_ASU"] = it }
            cdmaCellInfo?.dbm?.let { out["CS_CDMA_DBM"] = it }
            cdmaCellInfo?.ecio?.let { out["CS_CDMA_ECIO"] = it }
            cdmaCellInfo?.level?.let { out["CS_CDMA_LEVEL"] = it }
            cdmaCellInfo?.evdoDbm?.let { out["CS_EVDO_DBM"] = it }
            cdmaCellInfo?.evdoEcio?.let { out["CS_EVDO_ECIO"] = it }
            cdmaCellInfo?.evdoLevel?.let { out["CS_EVDO_LEVEL"] = it }
            cdmaCellInfo?.evdoSnr?.let { out["CS_EVDO_SNR"] = it }
        }

        /**
         * Stores GSM identity fields under GSM_ keys and signal fields under CS_GSM_ keys, each
         * only when non-null.
         */
        @JvmStatic
        fun putGsmCellInfo(gsmCellInfo: GsmCellInfo?, out: HashMap<String, Any?>) {
            gsmCellInfo?.cid?.let { out["GSM_CID"] = it }
            gsmCellInfo?.lac?.let { out["GSM_LAC"] = it }
            gsmCellInfo?.mcc?.let { out["GSM_MCC"] = it }
            gsmCellInfo?.mnc?.let { out["GSM_MNC"] = it }
            gsmCellInfo?.arfcn?.let { out["GSM_ARFCN"] = it }
            gsmCellInfo?.bsic?.let { out["GSM_BSIC"] = it }
            gsmCellInfo?.asu?.let { out["CS_GSM_ASU"] = it }
            gsmCellInfo?.dbm?.let { out["CS_GSM_DBM"] = it }
            gsmCellInfo?.level?.let { out["CS_GSM_LEVEL"] = it }
        }

        /**
         * Opens a GET request to str and returns the connection wrapped in HttpResponse, with 0 as
         * its second argument. A malformed string throws MalformedURLException, a subclass of
         * IOException, and an unreachable host throws from connect(). The connection is not
         * disconnected here.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openHttpConnection(str: String): HttpResponse {
            // The connection is passed through the Firebase Performance instrument wrapper before
            // the cast. A URL whose connection is not an HttpURLConnection makes the cast throw
            // ClassCastException.
            val openConnection = FirebasePerfUrlConnection.instrument(URL(str).openConnection()) as HttpURLConnection
            openConnection.setRequestMethod("GET")
            // Connecting here means network failures surface from this method, not later when the
            // response is read.
            openConnection.connect()
            return HttpResponse(openConnection, 0)
        }

        /**
         * Stores WCDMA identity fields under WCDMA_ keys and signal fields under CS_WCDMA_ keys.
         */
        @JvmStatic
        fun putWcdmaCellInfo(wcdmaCellInfo: WcdmaCellInfo?, out: HashMap<String, Any?>) {
            wcdmaCellInfo?.cid?.let { out["WCDMA_CID"] = it }
            wcdmaCellInfo?.lac?.let { out["WCDMA_LAC"] = it }
            wcdmaCellInfo?.mcc?.let { out["WCDMA_MCC"] = it }
            wcdmaCellInfo?.mnc?.let { out["WCDMA_MNC"] = it }
            wcdmaCellInfo?.psc?.let { out["WCDMA_PSC"] = it }
            wcdmaCellInfo?.uarfcn?.let { out["WCDMA_UARFCN"] = it }
            wcdmaCellInfo?.asu?.let { out["CS_WCDMA_ASU"] = it }
            wcdmaCellInfo?.dbm?.let { out["CS_WCDMA_DBM"] = it }
            wcdmaCellInfo?.level?.let { out["CS_WCDMA_LEVEL"] = it }
        }

        /**
         * Stores the light reading and its accuracy under LIGHT and LIGHT_ACC.
         */
        @JvmStatic
        fun putLightSensor(lightSensor: LightSensorInfo?, out: HashMap<String, Any?>) {
            lightSensor?.light?.let { out["LIGHT"] = it }
            lightSensor?.accuracy?.let { out["LIGHT_ACC"] = it }
        }

        /**
         * Copies the signal-strength readings, their text form and their time. These keys have no
         * CS_ prefix, so CDMA_DBM from here and CS_CDMA_DBM from putCdmaCellInfo can both be in
         * one map.
         */
        @JvmStatic
        fun putSignalStrength(signalStrength: SignalStrengthInfo?, out: HashMap<String, Any?>) {
            signalStrength?.gsmSignalStrength?.let { out["GSM_SIGNAL_STRENGTH"] = it }
            signalStrength?.gsmBitErrorRate?.let { out["GSM_BIT_ERROR_RATE"] = it }
            signalStrength?.cdmaDbm?.let { out["CDMA_DBM"] = it }
            signalStrength?.cdmaEcio?.let { out["CDMA_ECIO"] = it }
            signalStrength?.evdoDbm?.let { out["EVDO_DBM"] = it }
            signalStrength?.evdoEcio?.let { out["EVDO_ECIO"] = it }
            signalStrength?.evdoSnr?.let { out["EVDO_SNR"] = it }
            signalStrength?.signalStrengthString?.let { out["SIGNAL_STRENGTH_STRING"] = it }
            signalStrength?.signalStrengthTime?.let { out["SIGNAL_STRENGTH_TIME"] = it }
        }

        /**
         * Copies traffic counters split by direction (TX, RX), interface (WIFI, CELL) and measure
         * (bytes, packets, drops). Delta fields go under DT_DELTA_ keys, with their interval under
         * DT_DELTA_INTERVAL, and total fields go under DT_TOT_ keys.
         */
        @JvmStatic
        fun putDataUsage(dataUsage: DataUsageInfo?, out: HashMap<String, Any?>) {
            dataUsage?.deltaTxBytesWifi?.let { out["DT_DELTA_TX_BYTES_WIFI"] = it }
            dataUsage?.deltaRxBytesWifi?.let { out["DT_DELTA_RX_BYTES_WIFI"] = it }
            dataUsage?.deltaTxBytesCell?.let { out["DT_DELTA_TX_BYTES_CELL"] = it }
            dataUsage?.deltaRxBytesCell?.let { out["DT_DELTA_RX_BYTES_CELL"] = it }
            dataUsage?.deltaInterval?.let { out["DT_DELTA_INTERVAL"] = it }
            dataUsage?.deltaTxDropsWifi?.let { out["DT_DELTA_TX_DROPS_WIFI"] = it }
            dataUsage?.deltaTxPacketsWifi?.let { out["DT_DELTA_TX_PACKETS_WIFI"] = it }
            dataUsage?.deltaTxDropsCell?.let { out["DT_DELTA_TX_DROPS_CELL"] = it }
            dataUsage?.deltaTxPacketsCell?.let { out["DT_DELTA_TX_PACKETS_CELL"] = it }
            dataUsage?.deltaRxDropsWifi?.let { out["DT_DELTA_RX_DROPS_WIFI"] = it }
            dataUsage?.deltaRxPacketsWifi?.let { out["DT_DELTA_RX_PACKETS_WIFI"] = it }
            dataUsage?.deltaRxDropsCell?.let { out["DT_DELTA_RX_DROPS_CELL"] = it }
            dataUsage?.deltaRxPacketsCell?.let { out["DT_DELTA_RX_PACKETS_CELL"] = it }
            dataUsage?.totalTxDropsWifi?.let { out["DT_TOT_TX_DROPS_WIFI"] = it }
            dataUsage?.totalTxPacketsWifi?.let { out["DT_TOT_TX_PACKETS_WIFI"] = it }
            dataUsage?.totalTxDropsCell?.let { out["DT_TOT_TX_DROPS_CELL"] = it }
            dataUsage?.totalTxPacketsCell?.let { out["DT_TOT_TX_PACKETS_CELL"] = it }
            dataUsage?.totalRxDropsWifi?.let { out["DT_TOT_RX_DROPS_WIFI"] = it }
            dataUsage?.totalRxPacketsWifi?.let { out["DT_TOT_RX_PACKETS_WIFI"] = it }
            dataUsage?.totalRxDropsCell?.let { out["DT_TOT_RX_DROPS_CELL"] = it }
            dataUsage?.totalRxPacketsCell?.let { out["DT_TOT_RX_PACKETS_CELL"] = it }
            dataUsage?.totalRxBytesCell?.let { out["DT_TOT_RX_BYTES_CELL"] = it }
            dataUsage?.totalRxBytesWifi?.let { out["DT_TOT_RX_BYTES_WIFI"] = it }
            dataUsage?.totalTxBytesCell?.let { out["DT_TOT_TX_BYTES_CELL"] = it }
            dataUsage?.totalTxBytesWifi?.let { out["DT_TOT_TX_BYTES_WIFI"] = it }
        }

        /**
         * Writes each capability flag as 1 or 0, so the map holds ints rather than Booleans.
         * Bandwidths and the capabilities value are stored as they are. Example: isValidated =
         * true gives NC_IS_VALIDATED = 1, isNotVpn = false gives NC_IS_NOT_VPN = 0, and isTrusted
         * = null adds no key.
         */
        @JvmStatic
        fun putNetworkCapabilities(
            networkCapabilities: NetworkCapabilitiesInfo?,
            out: HashMap<String, Any?>,
        ) {
            // Local helper visible only inside this function. It turns each Boolean into the 1/0
            // int stored below.
            fun Boolean.toFlag(): Int = if (this) 1 else 0
            networkCapabilities?.isCaptivePortal?.let { out["NC_IS_CAPTIVE_PORTAL"] = it.toFlag() }
            networkCapabilities?.isCbsAvailable?.let { out["NC_IS_CBS_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isDunAvailable?.let { out["NC_IS_DUN_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isEimsAvailable?.let { out["NC_IS_EIMS_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isForegroundApps?.let { out["NC_IS_FOREGROUND_APPS"] = it.toFlag() }
            networkCapabilities?.isFotaAvailable?.let { out["NC_IS_FOTA_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isIaAvailable?.let { out["NC_IS_IA_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isImsAvailable?.let { out["NC_IS_IMS_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isInternetAvailable?.let { out["NC_IS_INTERNET_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isMmsAvailable?.let { out["NC_IS_MMS_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isRcsAvailable?.let { out["NC_IS_RCS_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isSuplAvailable?.let { out["NC_IS_SUPL_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isWifiP2pAvailable?.let { out["NC_IS_WIFI_P2P_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isXcapAvailable?.let { out["NC_IS_XCAP_AVAILABLE"] = it.toFlag() }
            networkCapabilities?.isNotCongested?.let { out["NC_IS_NOT_CONGESTED"] = it.toFlag() }
            networkCapabilities?.isNotMetered?.let { out["NC_IS_NOT_METERED"] = it.toFlag() }
            networkCapabilities?.isNotRestricted?.let { out["NC_IS_NOT_RESTRICTED"] = it.toFlag() }
            networkCapabilities?.isNotRoaming?.let { out["NC_IS_NOT_ROAMING"] = it.toFlag() }
            networkCapabilities?.isNotSuspended?.let { out["NC_IS_NOT_SUSPENDED"] = it.toFlag() }
            networkCapabilities?.isNotVpn?.let { out["NC_IS_NOT_VPN"] = it.toFlag() }
            networkCapabilities?.isTrusted?.let { out["NC_IS_TRUSTED"] = it.toFlag() }
            networkCapabilities?.isValidated?.let { out["NC_IS_VALIDATED"] = it.toFlag() }
            networkCapabilities?.isTransportBluetooth?.let { out["NC_IS_TRANSPORT_BLUETOOTH"] = it.toFlag() }
            networkCapabilities?.isTransportCellular?.let { out["NC_IS_TRANSPORT_CELLULAR"] = it.toFlag() }
            networkCapabilities?.isTransportEthernet?.let { out["NC_IS_TRANSPORT_ETHERNET"] = it.toFlag() }
            networkCapabilities?.isTransportLowpan?.let { out["NC_IS_TRANSPORT_LOWPAN"] = it.toFlag() }
            networkCapabilities?.isTransportVpn?.let { out["NC_IS_TRANSPORT_VPN"] = it.toFlag() }
            networkCapabilities?.isTransportWifi?.let { out["NC_IS_TRANSPORT_WIFI"] = it.toFlag() }
            networkCapabilities?.isTransportWifiAware?.let { out["NC_IS_TRANSPORT_WIFI_AWARE"] = it.toFlag() }
            // Bandwidths skip the 1/0 conversion and keep the kbps values given.
            networkCapabilities?.upstreamBandwidthKbps?.let { out["NC_UPSTREAM_BANDWIDTH_KBPS"] = it }
            networkCapabilities?.downstreamBandwidthKbps?.let { out["NC_DOWNSTREAM_BANDWIDTH_KBPS"] = it }
            networkCapabilities?.isNetworkEnterprise?.let { out["NC_IS_NETWORK_ENTERPRISE"] = it.toFlag() }
            networkCapabilities?.isConnectedToHeadUnit?.let { out["NC_IS_CONNECTED_TO_HEAD_UNIT"] = it.toFlag() }
            networkCapabilities?.capabilities?.let { out["NC_CAPABILITIES"] = it }
        }

        /**
         * Copies SIM carrier ids and names, state, group id level 1 and the access point name.
         * ACCESS_POINT_NAME has no SIM_ prefix, although it comes from simInfo.
         */
        @JvmStatic
        fun putSimInfo(simInfo: SimInfo?, out: HashMap<String, Any?>) {
            simInfo?.carrierId?.let { out["SIM_CARRIER_ID"] = it }
            simInfo?.carrierName?.let { out["SIM_CARRIER_NAME"] = it }
            simInfo?.specificCarrierId?.let { out["SIM_SPECIFIC_CARRIER_ID"] = it }
            simInfo?.specificCarrierName?.let { out["SIM_SPECIFIC_CARRIER_NAME"] = it }
            simInfo?.state?.let { out["SIM_STATE"] = it }
            simInfo?.groupIdLevel1?.let { out["SIM_GROUP_ID_LEVEL1"] = it }
            simInfo?.accessPointName?.let { out["ACCESS_POINT_NAME"] = it }
        }

        /**
         * Copies the last public IP, its timestamp and the list of IPs, each only when present.
         */
        @JvmStatic
        fun putLastPublicIp(publicIpInfo: PublicIpInfo?, out: HashMap<String, Any?>) {
            publicIpInfo?.ip?.let { out["LAST_PUBLIC_IP"] = it }
            publicIpInfo?.timestamp?.let { out["LAST_PUBLIC_IP_TIMESTAMP"] = it }
            publicIpInfo?.ips?.let { out["LAST_PUBLIC_IPS"] = it }
        }
    }

    // Accepts a class reference and its type-argument serializers and does nothing with them, so
    // calling it has no effect.
    fun registerSerializers(kClass: KClassRef, typeArgumentsSerializers: List<*>) {}

    // Sent bytes for uid, read from TrafficStats on each call. It can return
    // TrafficStats.UNSUPPORTED where per-uid stats are unavailable.
    override fun uidTxBytes(uid: Int): Long = TrafficStats.getUidTxBytes(uid)

    // Ignores both the sink and the bitmap, so nothing is stored.
    override fun storeBitmap(sink: BitmapSink?, bitmap: Bitmap?) {}

    override fun uidRxBytes(uid: Int): Long = TrafficStats.getUidRxBytes(uid)

    // Device-wide received bytes across all interfaces, read on each call.
    override fun totalRxBytes(): Long = TrafficStats.getTotalRxBytes()

    override fun totalTxBytes(): Long = TrafficStats.getTotalTxBytes()

    // Adds received and sent bytes for uid. They come from two separate TrafficStats calls, so the
    // two halves are not read at the same instant.
    override fun uidTotalBytes(uid: Int): Long = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)

    // Converts from into a storable form chosen by kind. 24 turns a ThroughputResult into a
    // HashMap, 23 a DeviceLocation into a JSON string, 25 a DeviceSnapshot into a HashMap, 22 a
    // TriggerEvent into a HashMap, and any other kind a PipelineTask into a Bundle. The cast at
    // the start of each branch throws when from is null or of another type.
    override fun serialize(from: Any?): Any =
        when (kind) {
            24 -> {
                val tr = from as ThroughputResult
                // The eleven latency, jitter and packet keys here are in every result map,
                // whatever their values. Only the fields added below through let can be absent.
                hashMapOf<String, Any?>(
                    "THROUGHPUT_SERVER_RESPONSE_MIN_LATENCY" to tr.minLatency,
                    "THROUGHPUT_SERVER_RESPONSE_MAX_LATENCY" to tr.maxLatency,
                    "THROUGHPUT_SERVER_RESPONSE_AVG_LATENCY" to tr.avgLatency,
                    "THROUGHPUT_SERVER_RESPONSE_MIN_JITTER" to tr.minJitter,
                    "THROUGHPUT_SERVER_RESPONSE_MAX_JITTER" to tr.maxJitter,
                    "THROUGHPUT_SERVER_RESPONSE_AVG_JITTER" to tr.avgJitter,
                    "THROUGHPUT_SERVER_RESPONSE_PACKETS_SENT" to tr.packetsSent,
                    "THROUGHPUT_SERVER_RESPONSE_PACKETS_DISCARDED" to tr.packetsDiscarded,
                    "THROUGHPUT_SERVER_RESPONSE_PACKETS_DISCARD_PERCENTAGE" to tr.packetsDiscardPercentage,
                    "THROUGHPUT_SERVER_RESPONSE_PACKETS_LOST" to tr.packetsLost,
                    "THROUGHPUT_SERVER_RESPONSE_PACKETS_LOST_PERCENTAGE" to tr.packetsLostPercentage,
                ).apply {
                    // testServer is added only when non-null. The five config, status and DNS
                    // values that follow are put unconditionally.
                    tr.testServer?.let { this["THROUGHPUT_SERVER_RESPONSE_TEST_SERVER"] = it }
                    put("THROUGHPUT_SERVER_RESPONSE_CONFIG_NUMBER_OF_PACKETS", tr.numberOfPackets)
                    put("THROUGHPUT_SERVER_RESPONSE_CONFIG_PACKET_SIZE", tr.packetSize)
                    put("THROUGHPUT_SERVER_RESPONSE_CONFIG_PACKET_DELAY", tr.packetDelay)
                    put("THROUGHPUT_SERVER_RESPONSE_TEST_STATUS", tr.testStatus)
                    put("THROUGHPUT_SERVER_RESPONSE_DNS_LOOKUP_TIME", tr.dnsLookupTime)
                    tr.sentTimes?.let { this["THROUGHPUT_SERVER_RESPONSE_SENT_TIMES"] = it }
                    tr.receivedTimes?.let { this["THROUGHPUT_SERVER_RESPONSE_RECEIVED_TIMES"] = it }
                    tr.receivedPackets?.let { this["THROUGHPUT_SERVER_RESPONSE_RECEIVED_PACKETS"] = it }
                    tr.events?.let { this["THROUGHPUT_SERVER_RESPONSE_EVENTS"] = it }
                }
            }
            // Kind 23 writes a JSON string. Every field is written each time except the three MSL
            // and altitude-accuracy values, which are left out when null. deserialize reads them
            // back as null through JsonFieldReader.
            23 -> {
                val location = from as DeviceLocation
                val jSONObject = JSONObject()
                jSONObject.put("latitude", location.latitude)
                jSONObject.put("longitude", location.longitude)
                // JSONObject.put with a null value removes the key, so a null provider is left out
                // of the JSON. deserialize then falls back to "saved" for it.
                jSONObject.put("provider", location.provider)
                jSONObject.put("elapsedRealTimeMillis", location.elapsedRealTimeMillis)
                jSONObject.put("receiveTime", location.receiveTime)
                jSONObject.put("utcTime", location.utcTime)
                jSONObject.put("altitude", location.altitude)
                jSONObject.put("speed", location.speed)
                jSONObject.put("bearing", location.bearing)
                jSONObject.put("accuracy", location.accuracy)
                jSONObject.put("satelliteCount", location.satelliteCount)
                jSONObject.put("isFromMockProvider", location.isFromMockProvider)
                location.mslAltitudeMeters?.let { jSONObject.put("mslAltitudeMeters", it) }
                location.mslAltitudeAccuracyMeters?.let { jSONObject.put("mslAltitudeAccuracyMeters", it) }
                location.altitudeAccuracyMeters?.let { jSONObject.put("altitudeAccuracyMeters", it) }
                // Returns the compact text form, which deserialize with kind 23 parses back into a
                // DeviceLocation.
                jSONObject.toString()
            }
            25 -> {
                // Kind 25 flattens a whole device snapshot into one map. The first four keys
                // always exist. Each nested group adds keys only when the group is non-null, and
                // inside it only for non-null fields. Most Booleans are written as 1 or 0.
                val snapshot = from as DeviceSnapshot
                hashMapOf<String, Any?>(
                    "_id" to snapshot.id,
                    "TIME" to snapshot.time,
                    "NAME" to snapshot.name,
                    "ANDROID_SDK" to snapshot.androidSdk,
                ).apply {
                    snapshot.androidVrs?.let { this["ANDROID_VRS"] = it }
                    put("APP_VRS_CODE", snapshot.appVrsCode)
                    put("CLIENT_VRS_CODE", snapshot.appVrsCode)
                    put("APP_VRS_CODE", snapshot.appVrsCode)
                    put("DC_VRS_CODE", snapshot.dcVrsCode)
                    put("DB_VRS_CODE", snapshot.dbVrsCode)
                    put("REPORT_CONFIG_REVISION", snapshot.reportConfigRevision)
                    put("REPORT_CONFIG_ID", snapshot.reportConfigId)
                    put("CONFIG_HASH", snapshot.configHash)
                    put("COHORT_ID", snapshot.cohortId)
                    put("NETWORK_CONNECTION_TYPE", snapshot.networkConnectionType)
                    snapshot.cellsInfo?.let { this["CELLS_INFO"] = it }
                    // Data settings flags are stored as 1 or 0. preferredNetworkMode is stored as
                    // given.
                    snapshot.dataSettings?.let { d ->
                        d.dataEnabled?.let { this["DATA_ENABLED"] = if (it) 1 else 0 }
                        d.preferredNetworkMode?.let { this["PREFERRED_NETWORK_MODE"] = it }
                        d.adaptiveConnectivityEnabled?.let { this["ADAPTIVE_CONNECTIVITY_ENABLED"] = if (it) 1 else 0 }
                        d.isAirplaneModeOn?.let { this["IS_AIRPLANE_MODE_ON"] = if (it) 1 else 0 }
                        d.isTethering?.let { this["IS_TETHERING"] = if (it) 1 else 0 }
                    }
                    // isManual and roaming are plain Booleans used in if, so once serviceState
                    // exists they are always written as 1 or 0. The other service-state fields are
                    // optional.
                    snapshot.serviceState?.let { s ->
                        put("SS_IS_MANUAL", if (s.isManual) 1 else 0)
                        s.operatorAlphaLong?.let { this["SS_OPERATOR_ALPHA_LNG"] = it }
                        s.operatorNum?.let { this["SS_OPERATOR_NUM"] = it }
                        put("SS_ROAMING", if (s.roaming) 1 else 0)
                        s.state?.let { this["SS_STATE"] = it }
                        s.usingCarrierAggregation?.let { this["SS_IS_USING_CARRIER_AGGREGATION"] = if (it) 1 else 0 }
                        s.stringValue?.let { this["SS_STRING_VALUE"] = it }
                        s.cellBandwidths?.let { this["SS_CELL_BANDWIDTHS"] = it }
                        s.updateTime?.let { this["SS_UPDATE_TIME"] = it }
                        s.networkRegistrationInfo?.let { this["NETWORK_REGISTRATION_INFO"] = it }
                    }
                    // Permission values are stored as given, with no 1/0 conversion.
                    snapshot.permissionState?.let { p ->
                        p.readPhoneState?.let { this["PM_READ_PHONE_STATE"] = it }
                        p.readBasicPhoneState?.let { this["PM_READ_BASIC_PHONE_STATE"] = it }
                        p.accessFineLocation?.let { this["PM_ACCESS_FINE_LOCATION"] = it }
                        p.accessCoarseLocation?.let { this["PM_ACCESS_COARSE_LOCATION"] = it }
                        p.accessBackgroundLocation?.let { this["PM_ACCESS_BACKGROUND_LOCATION"] = it }
                    }
                    snapshot.geoLocation?.let { g ->
                        // Location fields are only reported when both coordinates are known.
                        val lat = g.latitude ?: return@let
                        val lng = g.longitude ?: return@let
                        // Altitude is written only after both coordinates passed the check above,
                        // so it never appears without them.
                        g.altitude?.let { this["ALTITUDE"] = it }
                        put("LATITUDE", lat)
                        put("LONGITUDE", lng)
                        g.accuracy?.let { this["LOC_ACCURACY"] = it }
                        g.age?.let { this["LOC_AGE"] = it }
                        g.mockingEnabled?.let { this["LOC_MOCKING_ENABLED"] = if (it) 1 else 0 }
                        g.speed?.let { this["LOC_SPEED"] = it }
                        g.time?.let { this["LOC_TIME"] = it }
                        g.provider?.let { this["LOC_PROVIDER"] = it }
                        g.mslAltitudeMeters?.let { this["LOC_MSL_ALTITUDE_METERS"] = it }
                        g.mslAltitudeAccuracyMeters?.let { this["LOC_MSL_ALTITUDE_ACCURACY_METERS"] = it }
                        g.altitudeAccuracyMeters?.let { this["ALTITUDE_ACCURACY_METERS"] = it }
                    }
                    // locationStatus adds only LOC_ENABLED, as 1 or 0, and only when enabled is
                    // non-null.
                    snapshot.locationStatus?.let { l ->
                        l.enabled?.let { this["LOC_ENABLED"] = if (it) 1 else 0 }
                    }
                    // Subscription flags become 1 or 0. Counts, ids, names and the MCC-MNC list
                    // are stored as given.
                    snapshot.subscriptionInfo?.let { si ->
                        si.activeCount?.let { this["SB_ACTIVE_COUNT"] = it }
                        si.carrierName?.let { this["SB_CARRIER_NAME"] = it }
                        si.dataRoaming?.let { this["SB_DATA_ROAMING"] = it }
                        si.displayName?.let { this["SB_DISPLAY_NAME"] = it }
                        si.id?.let { this["SB_ID"] = it }
                        si.isDataSim?.let { this["SB_IS_DATA_SIM"] = if (it) 1 else 0 }
                        si.isDefaultSim?.let { this["SB_IS_DEFAULT_SIM"] = if (it) 1 else 0 }
                        si.isSmsSim?.let { this["SB_IS_SMS_SIM"] = if (it) 1 else 0 }
                        si.isVoiceSim?.let { this["SB_IS_VOICE_SIM"] = if (it) 1 else 0 }
                        si.mccmncList?.let { this["SB_MCCMNC_LIST"] = it }
                        si.networkId?.let { this["SB_NETWORK_ID"] = it }
                        si.slotIndex?.let { this["SB_SLOT_INDEX"] = it }
                        si.cardId?.let { this["SB_CARD_ID"] = it }
                        si.isEmbedded?.let { this["SB_IS_EMBEDDED"] = if (it) 1 else 0 }
                        si.activeDataId?.let { this["SB_ACTIVE_DATA_ID"] = it }
                    }
                    // Telephony flags become 1 or 0. States, ids, names, types, counts and lists
                    // are stored as given.
                    snapshot.telephonyInfo?.let { t ->
                        t.callState?.let { this["CALL_STATE"] = it }
                        t.dataActivity?.let { this["DATA_ACTIVITY"] = it }
                        t.dataState?.let { this["DATA_STATE"] = it }
                        t.isNetworkRoaming?.let { this["IS_NETWORK_ROAMING"] = if (it) 1 else 0 }
                        t.capabilitySlicingSupported?.let { this["CAPABILITY_SLICING_SUPPORTED"] = if (it) 1 else 0 }
                        t.networkId?.let { this["NETWORK_ID"] = it }
                        t.networkIdSim?.let { this["NETWORK_ID_SIM"] = it }
                        t.networkName?.let { this["NETWORK_NAME"] = it }
                        t.networkNameSim?.let { this["NETWORK_NAME_SIM"] = it }
                        t.networkType?.let { this["NETWORK_TYPE_INT"] = it }
                        t.voiceNetworkType?.let { this["VOICE_NETWORK_TYPE_INT"] = it }
                        t.activeModemCount?.let { this["ACTIVE_MODEM_COUNT"] = it }
                        t.supportedModemCount?.let { this["SUPPORTED_MODEM_COUNT"] = it }
                        t.isDataCapable?.let { this["IS_DATA_CAPABLE"] = if (it) 1 else 0 }
                        t.isDataConnectionAllowed?.let { this["IS_DATA_CONNECTION_ALLOWED"] = if (it) 1 else 0 }
                        t.dataDisabledReasons?.let { this["DATA_DISABLED_REASONS"] = it }
                        t.equivalentHomePlmns?.let { this["EQUIVALENT_HOME_PLMNS"] = it }
                        t.isActiveNetworkMetered?.let { this["IS_ACTIVE_NETWORK_METERED"] = if (it) 1 else 0 }
                        t.restrictBackgroundStatus?.let { this["RESTRICT_BACKGROUND_STATUS"] = it }
                        t.dnsServers?.let { this["DNS_SERVERS"] = it }
                        t.premiumCapabilities?.let { this["PREMIUM_CAPABILITIES_AVAILABLE_FOR_PURCHASE"] = it }
                        t.isMobileDataEnabledByUser?.let { this["IS_MOBILE_DATE_ENABLED_BY_USER"] = if (it) 1 else 0 }
                    }
                    // Power flags become 1 or 0, and appStandbyBucket is stored as given.
                    snapshot.powerState?.let { p ->
                        p.isAppInactive?.let { this["IS_APP_INACTIVE"] = if (it) 1 else 0 }
                        p.foregroundAppProcess?.let { this["FOREGROUND_APP_PROCESS"] = if (it) 1 else 0 }
                        p.isDeviceIdle?.let { this["IS_DEVICE_IDLE"] = if (it) 1 else 0 }
                        p.isPowerSaveMode?.let { this["IS_POWER_SAVE_MODE"] = if (it) 1 else 0 }
                        p.appStandbyBucket?.let { this["APP_STANDBY_BUCKET"] = it }
                        p.isIgnoringBatteryOptimizations?.let { this["IS_IGNORING_BATTERY_OPTIMIZATIONS"] = if (it) 1 else 0 }
                    }
                    snapshot.experimental?.let { this["EXPERIMENTAL"] = it }
                    // Wi-Fi flags (hidden SSID, 802.11mc, passpoint, wifiOn) become 1 or 0. Every
                    // other Wi-Fi field is stored as given under WF_ keys, except WIFI_ON and the
                    // LAST_WF_BSSID pair.
                    snapshot.wifiInfo?.let { w ->
                        w.bssid?.let { this["WF_BSSID"] = it }
                        w.frequency?.let { this["WF_FREQ"] = it }
                        w.ssid?.let { this["WF_SSID"] = it }
                        w.hiddenSsid?.let { this["WF_HIDDEN_SSID"] = if (it) 1 else 0 }
                        w.linkSpeed?.let { this["WF_LINK_SPD"] = it }
                        w.rssi?.let { this["WF_RSSI"] = it }
                        w.ip?.let { this["WF_IP"] = it }
                        w.supplicantState?.let { this["WF_SUPPLICANT_STATE"] = it }
                        w.capabilities?.let { this["WF_CAPABILITIES"] = it }
                        w.centerFq0?.let { this["WF_CENTER_FQ_0"] = it }
                        w.centerFq1?.let { this["WF_CENTER_FQ_1"] = it }
                        w.channelWidth?.let { this["WF_CHANNEL_WD"] = it }
                        w.fq?.let { this["WF_FQ"] = it }
                        w.is80211mc?.let { this["WF_80211MC"] = if (it) 1 else 0 }
                        w.passpoint?.let { this["WF_PASSPOINT"] = if (it) 1 else 0 }
                        w.level?.let { this["WF_LEVEL"] = it }
                        w.operatorName?.let { this["WF_OPERATOR_NAME"] = it }
                        w.venueName?.let { this["WF_VENUE_NAME"] = it }
                        w.scanAge?.let { this["WF_SCAN_AGE"] = it }
                        w.wifiOn?.let { this["WIFI_ON"] = if (it) 1 else 0 }
                        w.standard?.let { this["WF_STANDARD"] = it }
                        w.subscriptionId?.let { this["WF_SUBSCRIPTION_ID"] = it }
                        w.txLinkSpeedMbps?.let { this["WF_TX_LINK_SPEED_MBPS"] = it }
                        w.rxLinkSpeedMbps?.let { this["WF_RX_LINK_SPEED_MBPS"] = it }
                        w.provisionerCarrierName?.let { this["WF_PROVISIONER_CARRIER_NAME"] = it }
                        w.currentSecurityType?.let { this["WF_CURRENT_SECURITY_TYPE"] = it }
                        w.infoString?.let { this["WF_INFO_STRING"] = it }
                        w.obtainingIpAddressDuration?.let { this["WF_OBTAINING_IP_ADDRESS_DURATION"] = it }
                        w.authenticationDuration?.let { this["WF_AUTHENTICATION_DURATION"] = it }
                        w.lastBssid?.let { this["LAST_WF_BSSID"] = it }
                        w.lastBssidTimestamp?.let { this["LAST_WF_BSSID_TIMESTAMP"] = it }
                    }
                    // DHCP addresses and the lease duration are stored as given under DHCP_ keys.
                    snapshot.dhcpInfo?.let { d ->
                        d.dns1?.let { this["DHCP_DNS1"] = it }
                        d.dns2?.let { this["DHCP_DNS2"] = it }
                        d.gateway?.let { this["DHCP_GATEWAY"] = it }
                        d.ip?.let { this["DHCP_IP"] = it }
                        d.leaseDuration?.let { this["DHCP_LEASE_DUR"] = it }
                        d.netmask?.let { this["DHCP_NETMASK"] = it }
                        d.serverAddr?.let { this["DHCP_SERVER_ADDR"] = it }
                    }
                    // Capability flags come from the shared helper, so snapshot maps use the same
                    // NC_ keys and 1/0 encoding as any other caller of putNetworkCapabilities.
                    putNetworkCapabilities(snapshot.networkCapabilities, this)
                    // Battery readings are stored as given under BT_ keys. Only present is
                    // converted to 1 or 0.
                    snapshot.batteryInfo?.let { b ->
                        b.level?.let { this["BT_LEVEL"] = it }
                        b.scale?.let { this["BT_SCALE"] = it }
                        b.health?.let { this["BT_HEALTH"] = it }
                        b.plugged?.let { this["BT_PLUGGED"] = it }
                        b.status?.let { this["BT_STATUS"] = it }
                        b.tech?.let { this["BT_TECH"] = it }
                        b.temp?.let { this["BT_TEMP"] = it }
                        b.volt?.let { this["BT_VOLT"] = it }
                        b.present?.let { this["BT_PRESENT"] = if (it) 1 else 0 }
                        b.currentAverage?.let { this["BT_CURRENT_AVERAGE"] = it }
                        b.currentNow?.let { this["BT_CURRENT_NOW"] = it }
                        b.chargeCounter?.let { this["BT_CHARGE_COUNTER"] = it }
                        b.energyCounter?.let { this["BT_ENERGY_COUNTER"] = it }
                        b.chargingCycleCount?.let { this["BT_CHARGING_CYCLE_COUNT"] = it }
                    }
                    // The four cell helpers and putSimInfo write distinct keys, so the order they
                    // run in does not change the result.
                    putGsmCellInfo(snapshot.gsmCellInfo, this)
                    putLteCellInfo(snapshot.lteCellInfo, this)
                    putCdmaCellInfo(snapshot.cdmaCellInfo, this)
                    putWcdmaCellInfo(snapshot.wcdmaCellInfo, this)
                    putSimInfo(snapshot.simInfo, this)
                    // Screen on and locked states are stored as 1 or 0.
                    snapshot.screenState?.let { sc ->
                        sc.isOn?.let { this["SCREEN_ON"] = if (it) 1 else 0 }
                        sc.isLocked?.let { this["SCREEN_LOCKED"] = if (it) 1 else 0 }
                    }
                    // The eSIM flag becomes 1 or 0. The OS version and default card id are stored
                    // as given.
                    snapshot.esimInfo?.let { e ->
                        e.isEsimEnabled?.let { this["IS_ESIM_ENABLED"] = if (it) 1 else 0 }
                        e.osVersion?.let { this["ESIM_OS_VERSION"] = it }
                        e.defaultEuiccCardId?.let { this["ESIM_CARD_ID_FOR_DEFAULT_EUICC"] = it }
                    }
                    // Adds signal, display type, public IP and data usage keys through the shared
                    // helpers, each skipping null input.
                    putSignalStrength(snapshot.signalStrength, this)
                    putDisplayNetworkType(snapshot.displayInfo, this)
                    putLastPublicIp(snapshot.publicIpInfo, this)
                    putDataUsage(snapshot.dataUsage, this)
                    // The physical channel config text and its timestamp are copied when present.
                    snapshot.physicalChannelConfig?.let { p ->
                        p.configString?.let { this["PHYSICAL_CHANNEL_CONFIG_STRING"] = it }
                        p.timestamp?.let { this["PHYSICAL_CHANNEL_CONFIG_TIMESTAMP"] = it }
                    }
                    snapshot.elapsedRealTime?.let { this["ELAPSED_REAL_TIME"] = it }
                    // AUDIO_MODE is written unconditionally, unlike the optional fields around it.
                    put("AUDIO_MODE", snapshot.audioMode)
                    snapshot.connectionSession?.let { c ->
                        c.id?.let { this["CONNECTION_ID"] = it }
                        c.startTime?.let { this["CONNECTION_START_TIME"] = it }
                    }
                    // Adds memory and light keys through their helpers. isConnected, added last,
                    // becomes 1 or 0.
                    putDeviceMemory(snapshot.storageInfo, this)
                    putLightSensor(snapshot.lightSensor, this)
                    snapshot.isConnected?.let { this["IS_CONNECTED"] = if (it) 1 else 0 }
                }
            }
            // Kind 22 yields an empty map, never null, when triggerType is null.
            22 -> {
                val triggerEvent = from as TriggerEvent
                hashMapOf<String, Any?>().apply { triggerEvent.triggerType?.let { this["TRIGGER_TYPE"] = it } }
            }
            else -> {
                // Reached for every kind not listed above, including 16 and any unexpected value.
                // It requires from to be a PipelineTask.
                val pipelineTask = from as PipelineTask
                Bundle().apply {
                    // The id and task name go under long namespaced keys that deserialize's
                    // default branch reads back. The key strings must match exactly in both
                    // places.
                    putLong("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_ID", pipelineTask.pipelineId)
                    putString(
                        "com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK",
                        pipelineTask.taskName,
                    )
                    // Six schedule fields are flattened under key_ names. deserialize rebuilds a
                    // schedule only when key_initial_delay is present, so that key marks a bundle
                    // as carrying one.
                    val taskSchedule = pipelineTask.schedule
                    putLong("key_initial_delay", taskSchedule.initialDelay)
                    putLong("key_repeat_period", taskSchedule.repeatPeriod)
                    putInt("key_repeat_count", taskSchedule.repeatCount)
                    putLong("key_last_successful_execution_time", taskSchedule.lastSuccessfulExecutionTime)
                    putLong("key_schedule_execution_time", taskSchedule.scheduleExecutionTime)
                    putInt("key_current_execution_count", taskSchedule.currentExecutionCount)
                }
            }
        }

    // Reverses serialize for two forms only: kind 23 expects a JSON string and any other kind
    // expects a Bundle. No branch reads back the maps made for kinds 22, 24 or 25.
    override fun deserialize(data: Any?): Any =
        when (kind) {
            23 -> {
                val json = data as String
                // When StringChecker.isBlank accepts json, an empty object is used, so every field
                // takes its default. Otherwise JSONObject(json) throws JSONException on malformed
                // text.
                val jSONObject = if (StringChecker.isBlank(json)) JSONObject() else JSONObject(json)
                // Arguments are positional, so their order must match the DeviceLocation
                // constructor. Defaults: coordinates and altitude 0.0, provider "saved", the three
                // times -1, speed, bearing and accuracy 0.0f, satelliteCount 0, mock false; the
                // last three stay null when absent. Example: {"latitude":1.5} gives latitude 1.5,
                // longitude 0.0 and provider "saved".
                DeviceLocation(
                    jSONObject.optDouble("latitude", 0.0),
                    jSONObject.optDouble("longitude", 0.0),
                    jSONObject.optString("provider", "saved"),
                    jSONObject.optLong("elapsedRealTimeMillis", -1L),
                    jSONObject.optLong("receiveTime", -1L),
                    jSONObject.optLong("utcTime", -1L),
                    jSONObject.optDouble("altitude", 0.0),
                    JsonFieldReader.optFloatOrNull("speed", jSONObject) ?: 0.0f,
                    JsonFieldReader.optFloatOrNull("bearing", jSONObject) ?: 0.0f,
                    JsonFieldReader.optFloatOrNull("accuracy", jSONObject) ?: 0.0f,
                    jSONObject.optInt("satelliteCount", 0),
                    jSONObject.optBoolean("isFromMockProvider", false),
                    JsonFieldReader.optDoubleOrNull("mslAltitudeMeters", jSONObject),
                    JsonFieldReader.optFloatOrNull("mslAltitudeAccuracyMeters", jSONObject),
                    JsonFieldReader.optFloatOrNull("altitudeAccuracyMeters", jSONObject),
                )
            }
            else -> {
                // Bundle.getLong returns 0 when the id key is missing, and a missing task name
                // becomes "".
                val bundle = data as Bundle
                val id = bundle.getLong("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_ID")
                val string = bundle.getString("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK") ?: ""
                val taskSchedule =
                    if (bundle.containsKey("key_initial_delay")) {
                        // The first, seventh, ninth and tenth arguments are fixed to null, 0L,
                        // false and false rather than read from the bundle. A round trip therefore
                        // carries only the six key_ values.
                        TaskSchedule(
                            null,
                            bundle.getLong("key_initial_delay"),
                            bundle.getLong("key_repeat_period"),
                            bundle.getInt("key_repeat_count"),
                            bundle.getLong("key_last_successful_execution_time"),
                            bundle.getLong("key_schedule_execution_time"),
                            0L,
                            bundle.getInt("key_current_execution_count"),
                            false,
                            false,
                        )
                    } else {
                        // Without the marker key the shared DEFAULT schedule is used, whatever
                        // other key_ entries exist.
                        TaskSchedule.DEFAULT
                    }
                // Example: a bundle with id 42, task name "sync" and no key_initial_delay yields
                // PipelineTask(42, "sync", TaskSchedule.DEFAULT).
                PipelineTask(id, string, taskSchedule)
            }
        }

    // Returns its argument unchanged.
    override fun identity(id: Long): Long = id

    // Nothing to release, so this does nothing.
    override fun close() {}

    // retriever!! throws NullPointerException for a null retriever, and source must be a
    // ParcelFileDescriptor or the cast throws. The descriptor is not closed here; the caller
    // closes it.
    override fun setDataSource(
        retriever: MediaMetadataRetriever?,
        source: Any?,
    ): Unit = retriever!!.setDataSource((source as ParcelFileDescriptor).fileDescriptor)

    // Returns a new, empty mutable list on each call.
    override fun newList(): Any = ArrayList<Any>()

    // Kind 16 gives an ArrayDeque and every other kind a TreeMap. The TreeMap uses natural
    // ordering, so its keys must be mutually Comparable.
    override fun construct(): Any =
        when (kind) {
            16 -> ArrayDeque<Any>()
            else -> TreeMap<Any, Any>()
        }

    // Every format, null included, gets priority 1.
    override fun getPriority(format: Format?): Int = 1

    // Always throws. Since supportsFormat returns false, a caller that checks it first never
    // reaches this.
    override fun createParser(format: Format?): SubtitleParser = throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")

    // Builds a session with SessionMode.DEFAULT and no context.
    override fun createDefaultSession(): SubtitleSession = DefaultSession(SessionMode.DEFAULT, null)

    // There is never a next value, so this always throws. next() returns false to match.
    override fun getNextValue(): Long = throw NoSuchElementException()

    // The cast throws ClassCastException for preferences other than EditTextPreference.
    // TextUtils.isEmpty is true for null and "", so both show the not-set string from resources;
    // any other text is returned as it is.
    override fun getSummaryText(preference: Preference?): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        return if (TextUtils.isEmpty(editTextPreference.text)) {
            editTextPreference.context.getString(R.string.pref_summary_not_set)
        } else {
            editTextPreference.text
        }
    }

    // There is never a last value, so this always throws as well.
    override fun getLastValue(): Long = throw NoSuchElementException()

    // Chooses counters by the ordinal of dataInterface, not by constant name, so reordering
    // DataInterface changes which branch runs. Ordinal 0 reads mobile counters. Ordinal 1 is the
    // total minus the mobile share. DROPPED always gives 0, and any other ordinal throws. Example:
    // total TX bytes 10000 and mobile TX bytes 4000 give 6000 for ordinal 1, TX, BYTES.
    override fun getDataCounter(
        dataInterface: DataInterface,
        dataDirection: DataDirection,
        dataUnit: DataUnit,
    ): Long =
        when (dataInterface.ordinal) {
            // The inner whens cover every DataDirection and DataUnit constant, so they need no
            // else branch.
            0 -> when (dataDirection) {
                DataDirection.TX -> when (dataUnit) {
                    DataUnit.BYTES -> TrafficStats.getMobileTxBytes()
                    DataUnit.PACKETS -> TrafficStats.getMobileTxPackets()
                    // Dropped packets give 0 for every interface and direction.
                    DataUnit.DROPPED -> 0L
                }

                DataDirection.RX -> when (dataUnit) {
                    DataUnit.BYTES -> TrafficStats.getMobileRxBytes()
                    DataUnit.PACKETS -> TrafficStats.getMobileRxPackets()
                    DataUnit.DROPPED -> 0L
                }
            }
            // Non-mobile traffic is the device total minus the mobile share.
            1 -> when (dataDirection) {
                DataDirection.TX -> when (dataUnit) {
                    DataUnit.BYTES -> TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes()
                    DataUnit.PACKETS -> TrafficStats.getTotalTxPackets() - TrafficStats.getMobileTxPackets()
                    DataUnit.DROPPED -> 0L
                }

                DataDirection.RX -> when (dataUnit) {
                    DataUnit.BYTES -> TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes()
                    DataUnit.PACKETS -> TrafficStats.getTotalRxPackets() - TrafficStats.getMobileRxPackets()
                    DataUnit.DROPPED -> 0L
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }

    // No format is supported, so createParser is never expected to run.
    override fun supportsFormat(format: Format?): Boolean = false

    // Passes mode and context through unchanged, nulls included.
    override fun createSession(
        mode: SessionMode?,
        context: SessionContext?,
    ): SubtitleSession = DefaultSession(mode, context)

    // Nothing to release, so this does nothing.
    override fun release() {}

    // Always reports no next element.
    override fun next(): Boolean = false

    // Does nothing when enabled.
    override fun enable() {}

    // Reads only the first line of the stream and passes it to JsonResponseParser; later lines are
    // ignored. readLine returns null for an empty stream. The uri is unused, and the reader is not
    // closed here.
    @Throws(IOException::class)
    override fun readFromStream(
        uri: Uri?,
        stream: SourceInputStream,
    ): Any? = JsonResponseParser.parse(BufferedReader(InputStreamReader(stream)).readLine())

    // Returns null without reading the task's result, so a continuation chained through this
    // yields null whatever the task produced.
    override fun then(task: Task<Any?>): Any? = null
}
