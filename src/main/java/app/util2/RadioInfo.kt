/*
 * Plain mutable holders for radio, cell, SIM, sensor, storage, traffic and network facts, with no
 * behaviour of their own. None takes constructor arguments or checks what it is given, so callers
 * fill each one field by field and read it back the same way. Every field is a @JvmField, so Java
 * code reads and writes it directly without getters or setters, and every field starts as null.
 * None is a data class, so two instances compare by identity and get no generated toString or
 * copy.
 */
package app.util2

// Collected radio and device facts; a field stays null when the platform gives no value.

class StorageInfo {
    /**
     * Typed Any?, like most fields in these holders, so any object fits; a reader must check the
     * type before doing arithmetic with the value.
     */
    @JvmField var storageFreeBytes: Any? = null
    @JvmField var storageUsedBytes: Any? = null
    @JvmField var ramFreeBytes: Any? = null
    @JvmField var ramUsedBytes: Any? = null
}

/**
 * Nothing ties the fields to one another: a holder may carry some values and leave the rest null,
 * and no field is checked against another.
 */
class LteCellInfo {
    @JvmField var ci: Any? = null
    @JvmField var pci: Any? = null
    @JvmField var tac: Any? = null
    @JvmField var mcc: Any? = null
    @JvmField var mnc: Any? = null
    @JvmField var earfcn: Any? = null
    @JvmField var asu: Any? = null
    @JvmField var rsrq: Any? = null
    @JvmField var rssnr: Any? = null
    @JvmField var dbm: Any? = null
    @JvmField var level: Any? = null
    @JvmField var timingAdvance: Any? = null
    @JvmField var connectionStatus: Any? = null
}

/**
 * updateTime is stored exactly as given; nothing here sets it when the other fields change.
 */
class DisplayInfo {
    @JvmField var networkType: Any? = null
    @JvmField var overrideNetworkType: Any? = null
    @JvmField var updateTime: Any? = null
}

/**
 * lat and lng are plain Any? slots like the rest; no range or unit is enforced on them.
 */
class CdmaCellInfo {
    @JvmField var bsid: Any? = null
    @JvmField var sysId: Any? = null
    @JvmField var netId: Any? = null
    @JvmField var lat: Any? = null
    @JvmField var lng: Any? = null
    @JvmField var asu: Any? = null
    @JvmField var dbm: Any? = null
    @JvmField var ecio: Any? = null
    @JvmField var level: Any? = null
    @JvmField var evdoDbm: Any? = null
    @JvmField var evdoEcio: Any? = null
    @JvmField var evdoLevel: Any? = null
    @JvmField var evdoSnr: Any? = null
}

class GsmCellInfo {
    @JvmField var cid: Any? = null
    @JvmField var lac: Any? = null
    @JvmField var mcc: Any? = null
    @JvmField var mnc: Any? = null
    @JvmField var arfcn: Any? = null
    @JvmField var bsic: Any? = null
    @JvmField var asu: Any? = null
    @JvmField var dbm: Any? = null
    @JvmField var level: Any? = null
}

class WcdmaCellInfo {
    @JvmField var cid: Any? = null
    @JvmField var lac: Any? = null
    @JvmField var mcc: Any? = null
    @JvmField var mnc: Any? = null
    @JvmField var psc: Any? = null
    @JvmField var uarfcn: Any? = null
    @JvmField var asu: Any? = null
    @JvmField var dbm: Any? = null
    @JvmField var level: Any? = null
}

class LightSensorInfo {
    @JvmField var light: Any? = null
    @JvmField var accuracy: Any? = null
}

/**
 * signalStrengthString sits beside the separate numeric fields, and nothing keeps them in step, so
 * each may be set or null on its own.
 */
class SignalStrengthInfo {
    @JvmField var gsmSignalStrength: Any? = null
    @JvmField var gsmBitErrorRate: Any? = null
    @JvmField var cdmaDbm: Any? = null
    @JvmField var cdmaEcio: Any? = null
    @JvmField var evdoDbm: Any? = null
    @JvmField var evdoEcio: Any? = null
    @JvmField var evdoSnr: Any? = null
    @JvmField var signalStrengthString: Any? = null
    @JvmField var signalStrengthTime: Any? = null
}

/**
 * Delta and total counters are stored independently: no field is computed from another, so a delta
 * stays null unless a caller sets it, even when the matching totals are present.
 */
class DataUsageInfo {
    @JvmField var deltaTxBytesWifi: Any? = null
    @JvmField var deltaRxBytesWifi: Any? = null
    @JvmField var deltaTxBytesCell: Any? = null
    @JvmField var deltaRxBytesCell: Any? = null
    @JvmField var deltaInterval: Any? = null
    @JvmField var deltaTxDropsWifi: Any? = null
    @JvmField var deltaTxPacketsWifi: Any? = null
    @JvmField var deltaTxDropsCell: Any? = null
    @JvmField var deltaTxPacketsCell: Any? = null
    @JvmField var deltaRxDropsWifi: Any? = null
    @JvmField var deltaRxPacketsWifi: Any? = null
    @JvmField var deltaRxDropsCell: Any? = null
    @JvmField var deltaRxPacketsCell: Any? = null
    @JvmField var totalTxDropsWifi: Any? = null
    @JvmField var totalTxPacketsWifi: Any? = null
    @JvmField var totalTxDropsCell: Any? = null
    @JvmField var totalTxPacketsCell: Any? = null
    @JvmField var totalRxDropsWifi: Any? = null
    @JvmField var totalRxPacketsWifi: Any? = null
    @JvmField var totalRxDropsCell: Any? = null
    @JvmField var totalRxPacketsCell: Any? = null
    @JvmField var totalRxBytesCell: Any? = null
    @JvmField var totalRxBytesWifi: Any? = null
    @JvmField var totalTxBytesCell: Any? = null
    @JvmField var totalTxBytesWifi: Any? = null
}

class NetworkCapabilitiesInfo {
    /**
     * Boolean? gives each flag three states: null for not read, and true or false for a read
     * answer. A check such as == true treats the unread case as false, while !! would throw on it.
     */
    @JvmField var isCaptivePortal: Boolean? = null
    @JvmField var isCbsAvailable: Boolean? = null
    @JvmField var isDunAvailable: Boolean? = null
    @JvmField var isEimsAvailable: Boolean? = null
    @JvmField var isForegroundApps: Boolean? = null
    @JvmField var isFotaAvailable: Boolean? = null
    @JvmField var isIaAvailable: Boolean? = null
    @JvmField var isImsAvailable: Boolean? = null
    @JvmField var isInternetAvailable: Boolean? = null
    @JvmField var isMmsAvailable: Boolean? = null
    @JvmField var isRcsAvailable: Boolean? = null
    @JvmField var isSuplAvailable: Boolean? = null
    @JvmField var isWifiP2pAvailable: Boolean? = null
    @JvmField var isXcapAvailable: Boolean? = null
    @JvmField var isNotCongested: Boolean? = null
    @JvmField var isNotMetered: Boolean? = null
    @JvmField var isNotRestricted: Boolean? = null
    @JvmField var isNotRoaming: Boolean? = null
    @JvmField var isNotSuspended: Boolean? = null
    @JvmField var isNotVpn: Boolean? = null
    @JvmField var isTrusted: Boolean? = null
    @JvmField var isValidated: Boolean? = null
    @JvmField var isTransportBluetooth: Boolean? = null
    @JvmField var isTransportCellular: Boolean? = null
    @JvmField var isTransportEthernet: Boolean? = null
    @JvmField var isTransportLowpan: Boolean? = null
    @JvmField var isTransportVpn: Boolean? = null
    @JvmField var isTransportWifi: Boolean? = null
    @JvmField var isTransportWifiAware: Boolean? = null
    /**
     * Unlike the flags around them, the bandwidth values are Any?, so they may hold any numeric
     * type.
     */
    @JvmField var upstreamBandwidthKbps: Any? = null
    @JvmField var downstreamBandwidthKbps: Any? = null
    @JvmField var isNetworkEnterprise: Boolean? = null
    @JvmField var isConnectedToHeadUnit: Boolean? = null
    /**
     * Nothing here derives the individual flags from capabilities or keeps the two in step.
     */
    @JvmField var capabilities: Any? = null
}

class SimInfo {
    @JvmField var carrierId: Any? = null
    @JvmField var carrierName: Any? = null
    @JvmField var specificCarrierId: Any? = null
    @JvmField var specificCarrierName: Any? = null
    @JvmField var state: Any? = null
    @JvmField var groupIdLevel1: Any? = null
    @JvmField var accessPointName: Any? = null
}

class PublicIpInfo {
    /**
     * ip and ips are separate fields, and setting one leaves the other untouched.
     */
    @JvmField var ip: Any? = null
    @JvmField var timestamp: Any? = null
    @JvmField var ips: Any? = null
}
