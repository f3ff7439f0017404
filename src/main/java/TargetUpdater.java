/**
 * Menu item whose update keeps the wall screen's avatar item showing the right image. That is the
 * wall owner's avatar when WallScreen.ownerAvatar is not -1, and the current user's icon
 * otherwise. The image is swapped and resized to avatarWidth by avatarHeight only once it has
 * loaded and differs by reference from the image shown. In the steady state each update therefore
 * only repeats the lookups.
 */
final class TargetUpdater extends MenuItem {
    private final WallScreen owner;

    TargetUpdater(WallScreen owner) {
        this.owner = owner;
    }

    public final void update() {
        super.update();
        if (WallScreen.ownerAvatar != -1) {
            if (ImageAssets.getAvatarImage(WallScreen.ownerAvatar) != null) {
                if (WallScreen.getAvatarItem(owner).image != ImageAssets.getAvatarImage(WallScreen.ownerAvatar)) {
                    WallScreen.getAvatarItem(owner).setImage(ImageAssets.getAvatarImage(WallScreen.ownerAvatar));
                    WallScreen.getAvatarItem(owner).setBounds(0, 0, WallScreen.avatarWidth, WallScreen.avatarHeight);
                }
            }
        }
        else {
            if (ImageAssets.getAvatarImage(GameMidlet.user.icon) != null) {
                if (WallScreen.getAvatarItem(owner).image != ImageAssets.getAvatarImage(GameMidlet.user.icon)) {
                    WallScreen.getAvatarItem(owner).setImage(ImageAssets.getAvatarImage(GameMidlet.user.icon));
                    WallScreen.getAvatarItem(owner).setBounds(0, 0, WallScreen.avatarWidth, WallScreen.avatarHeight);
                }
            }
        }
    }
}
