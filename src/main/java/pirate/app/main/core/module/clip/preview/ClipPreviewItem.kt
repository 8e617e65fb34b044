package pirate.app.main.core.module.clip.preview

/**
 * The clip a ClipPreviewLayout previews.
 */
class ClipPreviewItem
