package selections

import app.dao.UserSelectedEntity
import objects.Radio

/** A favourite or recent row together with the radio it points at. */
class UserSelection(val entity: UserSelectedEntity, val item: Radio)
