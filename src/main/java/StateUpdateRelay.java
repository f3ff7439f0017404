import java.util.Vector;

public final class StateUpdateRelay {

    public final void refreshItems(byte kind, byte seed, int pivot,
                                   int count, Vector items) {

        GameMidlet.showDealerTable(kind, seed, pivot, count, items);

        ((TradeTableScreen) GameMidlet.currentScreen).ready = false;

        for (int i = 0; i < items.size(); i++) {
            LayoutConfig cfg = (LayoutConfig) items.elementAt(i);

            if (cfg.id == pivot) {
                cfg.ready = true;
            }

            if (cfg.id == GameMidlet.user.id) {
                GameMidlet.user.setName(cfg.getTitle());
            }
        }

        ((TradeTableScreen) GameMidlet.currentScreen).setTradeFlag(false);

    }

    public final void addItem(int pivot, LayoutConfig item) {
        item.ready = false;
        ((TradeTableScreen) GameMidlet.currentScreen).setSlot(pivot, item);
    }

    public final void resetRow(int idx, int reset) {
        ((TradeTableScreen) GameMidlet.currentScreen).clearSlot(idx);

        ((TradeTableScreen) GameMidlet.currentScreen).loadBackground();
        ((TradeTableScreen) GameMidlet.currentScreen)
                .setDealerSlot(reset);

        for (int i = 0; i < ((TradeTableScreen) GameMidlet.currentScreen).slots
                .size(); i++) {
            LayoutConfig item = (LayoutConfig) ((TradeTableScreen) GameMidlet.currentScreen).slots
                    .elementAt(i);

            if (item.id == idx) {
                item.flags = 3;
            }
        }
    }

    public final void setVisible(int seatId, boolean flag) {

        if (seatId == GameMidlet.user.id) {
            ((MenuScreen) (Display3.getCurrent()))
                    .dismissActiveDialog();
        }

        ((TradeTableScreen) GameMidlet.currentScreen).setSlotReady(
                seatId, flag);
    }

    public final void setPosition(byte kind, byte mask, int idx,
                                  int position) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeRound == mask) {
            ((TradeTableScreen) GameMidlet.currentScreen)
                    .setSlotValue(idx, position);
        }
    }

    public final void setSize(byte kind, byte seed, int idx, int amount) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeRound == seed) {
            ((TradeTableScreen) GameMidlet.currentScreen).setSlotValueByIndex(
                    idx, amount);
        }
    }

    public final void setText(byte kind, byte mask, String phrase,
                              int slotId) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeRound == mask) {
            ((TradeTableScreen) GameMidlet.currentScreen).showSlotMessage(
                    slotId, phrase);
        }
    }

    public final void clearCell(byte kind, byte mask, int slotIndex) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeRound == mask) {
            ((TradeTableScreen) GameMidlet.currentScreen).clearSlot(slotIndex);
            ((TradeTableScreen) GameMidlet.currentScreen).onConfirmResult(slotIndex);
        }
    }

    public final void replaceList(byte kind, byte seed, byte len,
                                  Vector cards, int addr) {
        ((MenuScreen) (Display3.getCurrent()))
                .dismissActiveDialog();

        if (Display3.current != TradeTableScreen.getActiveContainer()) {
            MenuScreen.popScreen((MenuScreen) null);
        }
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeRound == seed
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind) {
            for (int i = 0; i < ((TradeTableScreen) GameMidlet.currentScreen).slots
                    .size(); i++) {
                LayoutConfig slot = (LayoutConfig) ((TradeTableScreen) GameMidlet.currentScreen).slots
                        .elementAt(i);
                slot.ready = false;
            }

            ((TradeTableScreen) GameMidlet.currentScreen).startTrade(cards,
                    len, addr);
        }
    }

    public final void setEntries(byte mode, byte seed, int seat,
                                 Vector cards) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeRound == seed
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeMode == mode) {
            ((TradeTableScreen) GameMidlet.currentScreen).receiveCards(seat,
                    cards);
        }
    }

    public final void setValue(byte kind, byte phase, int id, byte cell) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeRound == phase
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind) {
            ((TradeTableScreen) GameMidlet.currentScreen)
                    .startCardMove(id, cell);
        }
    }

    public final void applyValue(byte kind, byte seed, int id,
                                 byte code) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeRound == seed
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind) {
            ((TradeTableScreen) GameMidlet.currentScreen).showTurnMessage(
                    id, code);
        }
    }

    public final void setMatrix(byte kind, byte round, int ownerId,
                                byte len, int[][] steps) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeRound == round
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind) {
            ((TradeTableScreen) GameMidlet.currentScreen).restoreTrade(
                    ownerId, len, steps);
        }
    }

    public final void applyChange(byte kind, byte seed, int seat,
                                  int pos, String message) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tradeMode == kind
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeRound == seed) {
            String text = "";
            if (GameMidlet.user.id == seat) {
                GameMidlet.user.addTime(pos);
            }

            for (int i = 0; i < ((TradeTableScreen) GameMidlet.currentScreen).slots
                    .size(); i++) {
                LayoutConfig item = (LayoutConfig) ((TradeTableScreen) GameMidlet.currentScreen).slots
                        .elementAt(i);

                if (item.id == seat) {
                    item.addPoints(pos);
                    text = item.getName();
                    break;
                }
            }

            if (!text.equals("")) {
                ((TradeTableScreen) GameMidlet.currentScreen)
                        .showSlotMessage(seat, message);
                ((TradeTableScreen) GameMidlet.currentScreen).showPopup(
                        seat,
                        (pos > 0) ? ("+" + pos) : (("" + pos)));
            }
        }
    }

    public final void setGrid(byte mode, byte round, int[][] moves,
                              byte move) {
        ((MenuScreen) (Display3.getCurrent()))
                .dismissActiveDialog();

        if (((TradeTableScreen) GameMidlet.currentScreen).tradeRound == round
                && ((TradeTableScreen) GameMidlet.currentScreen).tradeMode == mode) {
            ((TradeTableScreen) GameMidlet.currentScreen).startReplay(
                    move, moves);
        }
    }

    public final void setLabel(int slotIndex, String phrase) {
        ((TradeTableScreen) GameMidlet.currentScreen).showPopupSlot(slotIndex,
                phrase);
    }

    // RequestRouter calls these by one overloaded name.
    public final void dispatch(int idx, int reset) { resetRow(idx, reset); }
    public final void dispatch(int seatId, boolean flag) { setVisible(seatId, flag); }
    public final void dispatch(byte kind, byte mask, int slotIndex) { clearCell(kind, mask, slotIndex); }
    public final void dispatch(int pivot, LayoutConfig item) { addItem(pivot, item); }
    public final void dispatch(byte kind, byte seed, int pivot, int count, Vector items) { refreshItems(kind, seed, pivot, count, items); }
    public final void dispatch(byte kind, byte mask, String phrase, int slotId) { setText(kind, mask, phrase, slotId); }
    public final void dispatch(byte kind, byte seed, byte len, Vector cards, int addr) { replaceList(kind, seed, len, cards, addr); }
    public final void dispatch(byte kind, byte phase, int id, byte cell) { setValue(kind, phase, id, cell); }
    public final void dispatchBy(byte kind, byte seed, int id, byte code) { applyValue(kind, seed, id, code); }
    public final void dispatch(byte mode, byte seed, int seat, Vector cards) { setEntries(mode, seed, seat, cards); }
    public final void dispatchBy(byte kind, byte mask, int idx, int position) { setPosition(kind, mask, idx, position); }
    public final void dispatch(byte kind, byte round, int ownerId, byte len, int[][] steps) { setMatrix(kind, round, ownerId, len, steps); }
    public final void dispatch(byte mode, byte round, int[][] moves, byte move) { setGrid(mode, round, moves, move); }
    public final void dispatch(byte kind, byte seed, int seat, int pos, String message) { applyChange(kind, seed, seat, pos, message); }
    public final void dispatch(byte kind, byte seed, int idx, int amount) { setSize(kind, seed, idx, amount); }
    public final void dispatch(int slotIndex, String phrase) { setLabel(slotIndex, phrase); }
}
