package layout

/** One end (start or end) of a layout transition, as handed to the kind-13 helper; it carries no values of its own. */
class LayoutSpec
