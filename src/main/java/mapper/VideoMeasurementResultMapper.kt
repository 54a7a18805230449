package mapper

import app.util2.MetricsSource

/** The video job's result mapper: a reported result is stored in the form it is reported in. */
class VideoMeasurementResultMapper : MetricsSource
