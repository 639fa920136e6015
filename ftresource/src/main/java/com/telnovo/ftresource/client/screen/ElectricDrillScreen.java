package com.telnovo.ftresource.client.screen;

import com.telnovo.ftresource.menu.ElectricDrillMenu;
import com.telnovo.ftresource.util.GuiUtil;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 电动钻机 GUI 界面
 * 显示电动钻机的状态和能量使用
 */
public class ElectricDrillScreen extends AbstractContainerScreen<ElectricDrillMenu> {

    // GUI 背景纹理 / GUI background texture
    private static final ResourceLocation DRILL_MENU = 
            ResourceLocation.fromNamespaceAndPath("ftresource", "textures/gui/electricdrill_menu.png");
    
    // 状态灯纹理 / Status lamp textures
    private static final ResourceLocation RED_LAMP =
            ResourceLocation.fromNamespaceAndPath("ftresource", "textures/gui/red_lamp.png");
    private static final ResourceLocation YELLOW_LAMP =
            ResourceLocation.fromNamespaceAndPath("ftresource", "textures/gui/yellow_lamp.png");
    private static final ResourceLocation GREEN_LAMP =
            ResourceLocation.fromNamespaceAndPath("ftresource", "textures/gui/green_lamp.png");

    // 进度条纹理 / Progress bar texture
    private static final ResourceLocation PROGRESS_BAR =
            ResourceLocation.fromNamespaceAndPath("ftresource", "textures/gui/progress_bar.png");

    // 能量条纹理 / Energy bar texture
    private static final ResourceLocation ENERGY_BAR =
            ResourceLocation.fromNamespaceAndPath("ftresource", "textures/gui/energy_bar.png");

    // 状态灯位置 / Status lamp position
    private static final int LAMP_X = 5;
    private static final int LAMP_Y = 6;

    // 进度条位置和尺寸 / Progress bar position and size
    private static final int PROGRESS_BAR_X = 8;
    private static final int PROGRESS_BAR_Y = 82;
    private static final int PROGRESS_BAR_W = 140;
    private static final int PROGRESS_BAR_H = 12;

    // 能量条位置和尺寸 / Energy bar position and size
    private static final int ENERGY_BAR_X = 79;
    private static final int ENERGY_BAR_Y = 102;
    private static final int ENERGY_BAR_W = 89;
    private static final int ENERGY_BAR_H = 10;

    // 模型预览位置和参数 / Model preview settings
    private static final int MODEL_X = 80;
    private static final int MODEL_Y = 49;
    private static final float MODEL_Z = 150.0f;
    private static final float MODEL_OFFSET_X = 0.5f;
    private static final float MODEL_OFFSET_Y = -0.5f;
    private static final float MODEL_OFFSET_Z = -0.5f;
    private static final float MODEL_ZOOM = 11.25f;  // 大约 0.625 * 18
    private static final float MODEL_ROT_X = 30f;
    private static final float MODEL_ROT_Y = 45f;

    // 目标物品虚影的半透明颜色（ARGB格式，负数）/ Translucent color for target item ghost
    private static final int OVERLAY_COLOR = 0xA08B8B8B;

    // 虚影渲染 Z 深度 / Ghost item render Z depth
    private static final float OVERLAY_Z = 300.0f;

    /**
     * The 206-pixel height must match the background texture. renderLabels still draws the
     * inventory title at inventoryLabelY, so the 1000 offset is what keeps it outside the visible
     * panel.
     */
    public ElectricDrillScreen(ElectricDrillMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 206;
        // 隐藏玩家物品栏标签 / Hide player inventory label
        this.inventoryLabelY = 1000;
    }

    @Override
    protected void init() {
        super.init();
        // Recentres after super.init using the 176x206 size, keeping the bars, lamp and hover area
        // aligned with the background.
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // 渲染背景纹理 / Render background texture
        guiGraphics.blit(DRILL_MENU, x, y, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // 渲染进度条 / Render progress bar
        int progress = this.menu.getProgress();
        int maxProgress = this.menu.getMaxProgress();
        int state = this.menu.getState();
        if (maxProgress > 0 && progress > 0) {
            // Integer scaling into the 140-pixel bar, e.g. progress 30 of 120 gives 35 pixels.
            // Ratios that truncate to zero skip the blit.
            int progressWidth = (PROGRESS_BAR_W * progress) / maxProgress;
            if (progressWidth > 0) {
                guiGraphics.blit(PROGRESS_BAR, x + PROGRESS_BAR_X, y + PROGRESS_BAR_Y,
                        0, 0, progressWidth, PROGRESS_BAR_H, PROGRESS_BAR_W, PROGRESS_BAR_H);
            }
        }

        // 渲染能量条 / Render energy bar
        int energy = this.menu.getEnergy();
        int maxEnergy = this.menu.getMaxEnergy();
        if (maxEnergy > 0 && energy > 0) {
            // Integer scaling into the 89-pixel bar, e.g. 5000 of 10000 gives 89 * 5000 / 10000 =
            // 44 pixels. The product is computed in int, so energy above about 24 million (2^31 /
            // 89) exceeds its range.
            int energyWidth = (ENERGY_BAR_W * energy) / maxEnergy;
            // Low charge can truncate to zero width, e.g. 100 of 100000 gives 0, and the bar is
            // not drawn.
            if (energyWidth > 0) {
                guiGraphics.blit(ENERGY_BAR, x + ENERGY_BAR_X, y + ENERGY_BAR_Y,
                        0, 0, energyWidth, ENERGY_BAR_H, ENERGY_BAR_W, ENERGY_BAR_H);
            }
        }

        // 渲染状态灯 / Render status lamp
        // 状态 0 = 工作中（绿色），状态 1 = 矿物枯竭（红色），状态 2 = 缺能量（红色），状态 3 = 输出满（黄色）
        ResourceLocation lampTexture = switch (state) {
            // Only 0 and 3 have their own lamp. States 1, 2 and any unrecognised value all show
            // red.
            case 0 -> GREEN_LAMP;  // 工作中 / Working
            case 3 -> YELLOW_LAMP; // 输出满 / Output full
            default -> RED_LAMP;   // 枯竭或缺能量 / Depleted or no energy
        };
        // The lamp image is drawn whole as a 9x9 texture.
        guiGraphics.blit(lampTexture, x + LAMP_X, y + LAMP_Y, 0, 0, 9, 9, 9, 9);

        // 渲染方块模型预览 / Render block model preview
        GuiUtil.renderBlockEntityPreview(guiGraphics, this.menu.getBlockEntity(),
                x + MODEL_X, y + MODEL_Y, MODEL_Z, MODEL_ZOOM,
                MODEL_ROT_X, MODEL_ROT_Y, MODEL_OFFSET_X, MODEL_OFFSET_Y, MODEL_OFFSET_Z,
                partialTick);
    }

    /**
     * 渲染槽位（包括目标物品虚影）/ Render slot (including target item ghost)
     */
    @Override
    protected void renderSlot(GuiGraphics guiGraphics, Slot slot) {
        // 先调用父类渲染正常物品 / Call parent to render normal items first
        super.renderSlot(guiGraphics, slot);

        // 渲染目标物品虚影（仅 slot 0）/ Render target item ghost (slot 0 only)
        if (slot.index == 0 && !slot.hasItem()) {
            // Here the target preview belongs to slot index 0 and is shown only while that slot is
            // empty.
            ItemStack targetItem = this.menu.getTargetItem();
            if (!targetItem.isEmpty()) {
                // 渲染物品图标 / Render item icon
                guiGraphics.renderItem(targetItem, slot.x, slot.y);
                // 在物品上渲染半透明遮罩 / Render translucent overlay on item
                guiGraphics.pose().pushPose();
                // Z 300 puts the grey fill in front of the item icon just rendered. The push/pop
                // pair keeps the offset from leaking into later slots.
                guiGraphics.pose().translate(0, 0, OVERLAY_Z);
                guiGraphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, OVERLAY_COLOR);
                guiGraphics.pose().popPose();
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 绘制玩家物品栏标题 / Render player inventory title
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);

        // 绘制状态文本（使用鲜艳颜色在屏幕上方显示）
        // Render status text in bright color at top of screen
        // 状态 0 = 工作中，状态 1 = 矿物枯竭，状态 2 = 缺能量，状态 3 = 输出满
        int state = this.menu.getState();
        // An unrecognised state draws an empty component, so no status text appears.
        MutableComponent statusText = switch (state) {
            case 0 -> Component.translatable("gui.ftresource.status.working"); // 工作中 / Working
            case 1 -> Component.translatable("gui.ftresource.miner.status.depleted"); // 矿物枯竭 / Depleted
            case 2 -> Component.translatable("gui.ftresource.status.no_energy"); // 缺能量 / No energy
            case 3 -> Component.translatable("gui.ftresource.status.output_full"); // 输出满 / Output full
            default -> Component.empty();
        };
        // 使用非常鲜艳的颜色 / Use very bright colors
        int textColor = switch (state) {
            case 0 -> 0xFF55FF55;    // 工作中：鲜绿色 / Working: bright green
            case 1, 2 -> 0xFFFF5555; // 枯竭/缺能量：鲜红色 / Depleted/No energy: bright red
            case 3 -> 0xFFFFFF55;    // 输出满：鲜黄色 / Output full: bright yellow
            default -> 0xFFFFFFFF;
        };
        // x 19 places the text just right of the 9-pixel lamp at x 5.
        guiGraphics.drawString(this.font, statusText, 19, 5, textColor, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn last so it sits above every other element of the screen.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * 自定义工具提示，悬停在能量条上显示详细能量信息 / Custom tooltip, show energy details on hover over energy bar
     */
    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The hover box uses the same constants as the bar drawing in renderBg, so moving the bar
        // moves its tooltip area too.
        int absX = this.leftPos + ENERGY_BAR_X;
        int absY = this.topPos + ENERGY_BAR_Y;

        // 检查鼠标是否在能量条区域 / Check if mouse is over energy bar area
        if (mouseX >= absX && mouseX < absX + ENERGY_BAR_W &&
            mouseY >= absY && mouseY < absY + ENERGY_BAR_H) {
            // The tooltip covers the full 89x10 area even when the bar is empty or partly drawn.
            // The bounds are half-open, so the pixel at x + 89 is outside.
            int energy = this.menu.getEnergy();
            int maxEnergy = this.menu.getMaxEnergy();
            // Current and maximum energy are passed in that order as the translation arguments.
            Component tooltip = Component.translatable("gui.ftresource.energy_tooltip", energy, maxEnergy);
            guiGraphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        } else {
            // Outside the bar, normal item tooltips for hovered slots still apply.
            super.renderTooltip(guiGraphics, mouseX, mouseY);
        }
    }
}
