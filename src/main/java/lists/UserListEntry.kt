package lists

import model.BrowsableEntity

/** One row of a user list (favourites or recents): the station or podcast it stands for. */
class UserListEntry(@JvmField val entity: BrowsableEntity)
