final class TargetUpdater extends MenuItem {
    private final WallScreen owner;

    TargetUpdater(WallScreen owner) {
        this.owner = owner;
    }

    public final void update() {
        super.update();
        if (WallScreen.pageFlag != -1) {
            if (ImageAssets.getAvatarImage(WallScreen.pageFlag) != null) {
                if (WallScreen.getBottomBar(owner).image != ImageAssets.getAvatarImage(WallScreen.pageFlag)) {
                    WallScreen.getBottomBar(owner).setImage(ImageAssets.getAvatarImage(WallScreen.pageFlag));
                    WallScreen.getBottomBar(owner).setBounds(0, 0, WallScreen.margin, WallScreen.itemSpacing);
                }
            }
        }
        else {
            if (ImageAssets.getAvatarImage(GameMidlet.roomInfo.icon) != null) {
                if (WallScreen.getBottomBar(owner).image != ImageAssets.getAvatarImage(GameMidlet.roomInfo.icon)) {
                    WallScreen.getBottomBar(owner).setImage(ImageAssets.getAvatarImage(GameMidlet.roomInfo.icon));
                    WallScreen.getBottomBar(owner).setBounds(0, 0, WallScreen.margin, WallScreen.itemSpacing);
                }
            }
        }
    }
}
