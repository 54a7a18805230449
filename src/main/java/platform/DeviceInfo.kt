package platform

/** The device's platform level, as the SDK's probes read it: one class, [device.DeviceSdk]. */
typealias DeviceInfo = device.DeviceSdk
