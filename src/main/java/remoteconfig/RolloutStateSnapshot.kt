package remoteconfig

/** The rollout assignments active at one moment. */
class RolloutStateSnapshot(val rolloutAssignments: Set<RolloutEntryData>)
