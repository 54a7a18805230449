package sdk

/** The SDK's remote configuration, as far as the code reads it. */
class SdkConfig(
    @JvmField val taskConfig: TaskConfig = TaskConfig(),
    @JvmField val cellConfig: CellConfig = CellConfig(),
    @JvmField val settings: Settings = Settings(),
) {
    class TaskConfig(@JvmField val crossTaskDelayConfig: CrossTaskDelayConfig = CrossTaskDelayConfig())
    class CrossTaskDelayConfig(@JvmField val crossTaskDelays: List<CrossTaskDelay> = emptyList())
    class CellConfig(@JvmField val cellSettings: CellSettings = CellSettings())

    /** nrStateCheckMode 0 also counts "NR advanced" display info as 5G; nrStateRegex reads the NR state from ServiceState text. */
    class CellSettings(@JvmField val nrStateCheckMode: Int = 0, @JvmField val nrStateRegex: String = "")
    class Settings(
        @JvmField val deviceConnection: Feature = Feature(false),
        @JvmField val diskLogging: Feature = Feature(false),
    )
    class Feature(@JvmField val enabled: Boolean)
}
