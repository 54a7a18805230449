/*
 * A mutable record that whatever collects device state fills field by field; it has no behaviour
 * of its own. Top-level fields hold single values or point to nested part objects. Each part is a
 * plain class whose fields start null, so a part that exists can still be only partly filled.
 * Nothing here checks types: fields declared Any? take any value, and only the Boolean? fields and
 * the two plain Booleans in ServiceState constrain what is stored. As ordinary classes, neither
 * the snapshot nor its parts compare by content.
 */
package app.util2

/**
 * One collected snapshot of the device's radio, network, power and location state. Every part is
 * optional: a part the platform or the permissions don't give stays null and is left out of
 * the stored map.
 */
class DeviceSnapshot {
    /**
     * Identity and timing fields are typed Any?, so a caller reading one back has to cast to
     * whatever the collector stored; nothing here fixes the type.
     */
    @JvmField var id: Any? = null
    @JvmField var time: Any? = null
    @JvmField var name: Any? = null
    @JvmField var androidSdk: Any? = null
    @JvmField var androidVrs: Any? = null
    @JvmField var appVrsCode: Any? = null
    @JvmField var dcVrsCode: Any? = null
    @JvmField var dbVrsCode: Any? = null
    @JvmField var reportConfigRevision: Any? = null
    @JvmField var reportConfigId: Any? = null
    @JvmField var configHash: Any? = null
    @JvmField var cohortId: Any? = null
    @JvmField var networkConnectionType: Any? = null
    @JvmField var cellsInfo: Any? = null
    /**
     * From here most parts are typed to a class of their own, so a reader gets named fields; a
     * null part means the whole group was not set.
     */
    @JvmField var dataSettings: DataSettings? = null
    @JvmField var serviceState: ServiceState? = null
    @JvmField var permissionState: PermissionState? = null
    @JvmField var geoLocation: GeoLocation? = null
    @JvmField var locationStatus: LocationStatus? = null
    @JvmField var subscriptionInfo: SubscriptionInfo? = null
    @JvmField var telephonyInfo: TelephonyInfo? = null
    @JvmField var powerState: PowerState? = null
    /**
     * Untyped like the scalar fields above, so any structure can be attached here.
     */
    @JvmField var experimental: Any? = null
    @JvmField var wifiInfo: WifiInfo? = null
    @JvmField var dhcpInfo: DhcpInfo? = null
    @JvmField var networkCapabilities: NetworkCapabilitiesInfo? = null
    @JvmField var batteryInfo: BatteryInfo? = null
    /**
     * Cell info comes in four separate slots, one per cell technology, each null on its own;
     * several can be set on one snapshot.
     */
    @JvmField var gsmCellInfo: GsmCellInfo? = null
    @JvmField var lteCellInfo: LteCellInfo? = null
    @JvmField var cdmaCellInfo: CdmaCellInfo? = null
    @JvmField var wcdmaCellInfo: WcdmaCellInfo? = null
    @JvmField var simInfo: SimInfo? = null
    @JvmField var screenState: ScreenState? = null
    @JvmField var esimInfo: EsimInfo? = null
    @JvmField var signalStrength: SignalStrengthInfo? = null
    @JvmField var displayInfo: DisplayInfo? = null
    @JvmField var publicIpInfo: PublicIpInfo? = null
    @JvmField var dataUsage: DataUsageInfo? = null
    @JvmField var physicalChannelConfig: PhysicalChannelConfig? = null
    @JvmField var elapsedRealTime: Any? = null
    @JvmField var audioMode: Any? = null
    @JvmField var connectionSession: ConnectionSession? = null
    @JvmField var storageInfo: StorageInfo? = null
    @JvmField var lightSensor: LightSensorInfo? = null
    /**
     * Nullable, so true, false and not known are three distinct values, unlike a plain Boolean.
     */
    @JvmField var isConnected: Boolean? = null

    /**
     * Each flag is Boolean?, so a setting that could not be read stays null rather than reading as
     * false.
     */
    class DataSettings {
        @JvmField var dataEnabled: Boolean? = null
        @JvmField var preferredNetworkMode: Any? = null
        @JvmField var adaptiveConnectivityEnabled: Boolean? = null
        @JvmField var isAirplaneModeOn: Boolean? = null
        @JvmField var isTethering: Boolean? = null
    }

    class ServiceState {
        /**
         * Plain Boolean defaulting to false: unlike the other flags, a value never read cannot be
         * told from a real false, and the same holds for roaming below.
         */
        @JvmField var isManual: Boolean = false
        @JvmField var operatorAlphaLong: Any? = null
        @JvmField var operatorNum: Any? = null
        @JvmField var roaming: Boolean = false
        @JvmField var state: Any? = null
        /**
         * Nullable, so carrier aggregation can stay unknown while the two plain flags in this part
         * cannot.
         */
        @JvmField var usingCarrierAggregation: Boolean? = null
        @JvmField var stringValue: Any? = null
        @JvmField var cellBandwidths: Any? = null
        @JvmField var updateTime: Any? = null
        @JvmField var networkRegistrationInfo: Any? = null
    }

    /**
     * Permission results are typed Any?, not Boolean, so this class does not fix their form;
     * readers must match what the collector stores.
     */
    class PermissionState {
        @JvmField var readPhoneState: Any? = null
        @JvmField var readBasicPhoneState: Any? = null
        @JvmField var accessFineLocation: Any? = null
        @JvmField var accessCoarseLocation: Any? = null
        @JvmField var accessBackgroundLocation: Any? = null
    }

    /**
     * All measurements here are Any?, so units and numeric types are not fixed by this class; only
     * mockingEnabled is typed.
     */
    class GeoLocation {
        @JvmField var latitude: Any? = null
        @JvmField var longitude: Any? = null
        @JvmField var altitude: Any? = null
        @JvmField var accuracy: Any? = null
        @JvmField var age: Any? = null
        @JvmField var mockingEnabled: Boolean? = null
        @JvmField var speed: Any? = null
        @JvmField var time: Any? = null
        @JvmField var provider: Any? = null
        @JvmField var mslAltitudeMeters: Any? = null
        @JvmField var mslAltitudeAccuracyMeters: Any? = null
        @JvmField var altitudeAccuracyMeters: Any? = null
    }

    /**
     * A single nullable flag in its own part, so the whole part can be absent as well as the flag
     * unknown.
     */
    class LocationStatus {
        @JvmField var enabled: Boolean? = null
    }

    /**
     * The four is...Sim flags are independent Boolean? values; nothing here keeps at most one of
     * them true.
     */
    class SubscriptionInfo {
        @JvmField var activeCount: Any? = null
        @JvmField var carrierName: Any? = null
        @JvmField var dataRoaming: Any? = null
        @JvmField var displayName: Any? = null
        @JvmField var id: Any? = null
        @JvmField var isDataSim: Boolean? = null
        @JvmField var isDefaultSim: Boolean? = null
        @JvmField var isSmsSim: Boolean? = null
        @JvmField var isVoiceSim: Boolean? = null
        @JvmField var mccmncList: Any? = null
        @JvmField var networkId: Any? = null
        @JvmField var slotIndex: Any? = null
        @JvmField var cardId: Any? = null
        @JvmField var isEmbedded: Boolean? = null
        @JvmField var activeDataId: Any? = null
    }

    /**
     * Network id and name appear twice, once plain and once with the Sim suffix, as separate
     * fields filled independently.
     */
    class TelephonyInfo {
        @JvmField var callState: Any? = null
        @JvmField var dataActivity: Any? = null
        @JvmField var dataState: Any? = null
        @JvmField var isNetworkRoaming: Boolean? = null
        @JvmField var capabilitySlicingSupported: Boolean? = null
        @JvmField var networkId: Any? = null
        @JvmField var networkIdSim: Any? = null
        @JvmField var networkName: Any? = null
        @JvmField var networkNameSim: Any? = null
        @JvmField var networkType: Any? = null
        @JvmField var voiceNetworkType: Any? = null
        @JvmField var activeModemCount: Any? = null
        @JvmField var supportedModemCount: Any? = null
        @JvmField var isDataCapable: Boolean? = null
        @JvmField var isDataConnectionAllowed: Boolean? = null
        @JvmField var dataDisabledReasons: Any? = null
        @JvmField var equivalentHomePlmns: Any? = null
        @JvmField var isActiveNetworkMetered: Boolean? = null
        @JvmField var restrictBackgroundStatus: Any? = null
        @JvmField var dnsServers: Any? = null
        @JvmField var premiumCapabilities: Any? = null
        @JvmField var isMobileDataEnabledByUser: Boolean? = null
    }

    /**
     * Mixes nullable flags with one untyped value, appStandbyBucket, whose form is left to the
     * collector.
     */
    class PowerState {
        @JvmField var isAppInactive: Boolean? = null
        @JvmField var foregroundAppProcess: Boolean? = null
        @JvmField var isDeviceIdle: Boolean? = null
        @JvmField var isPowerSaveMode: Boolean? = null
        @JvmField var appStandbyBucket: Any? = null
        @JvmField var isIgnoringBatteryOptimizations: Boolean? = null
    }

    /**
     * The largest part: identifiers, radio figures and timings are all Any?, and only hiddenSsid,
     * is80211mc, passpoint and wifiOn are typed, as Boolean?.
     */
    class WifiInfo {
        @JvmField var bssid: Any? = null
        @JvmField var frequency: Any? = null
        @JvmField var ssid: Any? = null
        @JvmField var hiddenSsid: Boolean? = null
        @JvmField var linkSpeed: Any? = null
        @JvmField var rssi: Any? = null
        @JvmField var ip: Any? = null
        @JvmField var supplicantState: Any? = null
        @JvmField var capabilities: Any? = null
        @JvmField var centerFq0: Any? = null
        @JvmField var centerFq1: Any? = null
        @JvmField var channelWidth: Any? = null
        @JvmField var fq: Any? = null
        @JvmField var is80211mc: Boolean? = null
        @JvmField var passpoint: Boolean? = null
        @JvmField var level: Any? = null
        @JvmField var operatorName: Any? = null
        @JvmField var venueName: Any? = null
        @JvmField var scanAge: Any? = null
        @JvmField var wifiOn: Boolean? = null
        @JvmField var standard: Any? = null
        @JvmField var subscriptionId: Any? = null
        @JvmField var txLinkSpeedMbps: Any? = null
        @JvmField var rxLinkSpeedMbps: Any? = null
        @JvmField var provisionerCarrierName: Any? = null
        @JvmField var currentSecurityType: Any? = null
        @JvmField var infoString: Any? = null
        @JvmField var obtainingIpAddressDuration: Any? = null
        @JvmField var authenticationDuration: Any? = null
        /**
         * lastBssid and lastBssidTimestamp are stored side by side, but nothing here ties them, so
         * one can be set without the other.
         */
        @JvmField var lastBssid: Any? = null
        @JvmField var lastBssidTimestamp: Any? = null
    }

    /**
     * Every DHCP value is Any?, so addresses may be stored in whatever form the collector uses.
     */
    class DhcpInfo {
        @JvmField var dns1: Any? = null
        @JvmField var dns2: Any? = null
        @JvmField var gateway: Any? = null
        @JvmField var ip: Any? = null
        @JvmField var leaseDuration: Any? = null
        @JvmField var netmask: Any? = null
        @JvmField var serverAddr: Any? = null
    }

    /**
     * Only present is typed; level and scale are stored side by side as given, and no ratio is
     * computed here.
     */
    class BatteryInfo {
        @JvmField var level: Any? = null
        @JvmField var scale: Any? = null
        @JvmField var health: Any? = null
        @JvmField var plugged: Any? = null
        @JvmField var status: Any? = null
        @JvmField var tech: Any? = null
        @JvmField var temp: Any? = null
        @JvmField var volt: Any? = null
        @JvmField var present: Boolean? = null
        @JvmField var currentAverage: Any? = null
        @JvmField var currentNow: Any? = null
        @JvmField var chargeCounter: Any? = null
        @JvmField var energyCounter: Any? = null
        @JvmField var chargingCycleCount: Any? = null
    }

    /**
     * Both flags are nullable, so on and locked are each known or unknown on their own.
     */
    class ScreenState {
        @JvmField var isOn: Boolean? = null
        @JvmField var isLocked: Boolean? = null
    }

    class EsimInfo {
        @JvmField var isEsimEnabled: Boolean? = null
        @JvmField var osVersion: Any? = null
        @JvmField var defaultEuiccCardId: Any? = null
    }

    /**
     * The config is kept as one untyped value next to its timestamp rather than broken into
     * fields.
     */
    class PhysicalChannelConfig {
        @JvmField var configString: Any? = null
        @JvmField var timestamp: Any? = null
    }

    class ConnectionSession {
        @JvmField var id: Any? = null
        @JvmField var startTime: Any? = null
    }
}
