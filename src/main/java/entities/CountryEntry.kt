package entities

import com.google.gson.annotations.SerializedName

/** A country the backend serves stations for. */
class CountryEntry {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    @JvmField
    var name: String? = null

    /** ISO code, e.g. "ES". */
    @SerializedName("code")
    var code: String? = null

    @SerializedName("flag_url")
    var flagUrl: String? = null

    /** Offered in the country pickers. */
    @SerializedName("show_in_list")
    var showInList: Boolean = false

    /** Browsed by state/region rather than as one list. */
    @SerializedName("use_states")
    var useStates: Boolean = false
}
